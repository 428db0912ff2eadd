/*
 * Image formats, each paired with a fixed number that getValue returns.
 */
package com.solvilio.dataman.sdk;

public enum ImageFormat {
    Bitmap(0),
    Jpeg(1);

    private final int mValue;

    ImageFormat(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
