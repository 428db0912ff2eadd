package com.solvilio.dataman.sdk;

/**
 * The kinds of automatic response the reader sends; the value of a set is the sum of its bits.
 */
public enum ResultType {
    ReadString(1),
    XmlResult(2),
    XmlStatistics(4),
    Image(8),
    ImageGraphics(16),
    TrainingResult(32),
    CodeQualityData(64),
    StatusEvent(128);

    private final int mValue;

    ResultType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
