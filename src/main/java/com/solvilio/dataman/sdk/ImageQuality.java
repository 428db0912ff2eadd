/*
 * Three quality levels, numbered 25, 50 and 90, which getValue returns.
 */
package com.solvilio.dataman.sdk;

public enum ImageQuality {
    Low(25),
    Medium(50),
    High(90);

    private final int mValue;

    ImageQuality(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
