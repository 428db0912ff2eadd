package com.solvilio.dataman.sdk;

/**
 * The status in the brackets of a DMCC response: a command's result, an error, or the kind of an
 * automatic response.
 */
public enum DmccResponseStatusCode {
    NO_ERROR(0),
    READ_STRING(1),
    XML_RESULT(2),
    XML_STATISTICS(3),
    IMAGE(4),
    IMAGE_GRAPHICS(5),
    TRAINIG_RESULT(6),
    CODE_QUALITY_DATA(7),
    STATUS_EVENT(8),
    UNIDENTIFIED_ERROR(100),
    INVALID_COMMAND(101),
    INVALID_PARAM_OR_MISSING_FEATURE(102),
    INCORRECT_CHECKSUM(103),
    PARAMETER_REJECTED(104),
    READER_OFFLINE(105);

    private final int mValue;

    DmccResponseStatusCode(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /** The status with this number; a number the SDK doesn't know is an unidentified error. */
    static DmccResponseStatusCode fromValue(int value) {
        for (DmccResponseStatusCode code : values()) {
            if (code.mValue == value) {
                return code;
            }
        }
        return UNIDENTIFIED_ERROR;
    }
}
