/*
 * Three image sizes, Full, Quarter and Sixteenth, numbered 0 to 2 by getValue.
 */
package com.solvilio.dataman.sdk;

public enum ImageSize {
    Full(0),
    Quarter(1),
    Sixteenth(2);

    private final int mValue;

    ImageSize(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
