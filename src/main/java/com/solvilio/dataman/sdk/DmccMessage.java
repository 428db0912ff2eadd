/*
 * Holds a frame's parts, filled in one by one through the setters and then read back. Until a part
 * is set, the ids stay -1, the status NO_ERROR, the payload empty and the binary data an empty
 * stream, so a frame without that part reads as empty rather than null.
 */
package com.solvilio.dataman.sdk;

import java.io.ByteArrayOutputStream;

/**
 * One DMCC frame as DmccParser reads it. A message without a command id keeps -1, which marks an
 * automatic response.
 */
class DmccMessage {

    private DmccMessageType mType;
    private DmccMessageStatusCodeRequestType mStatusCodeRequestType;
    private int mCommandId = -1;
    private int mResponseId = -1;
    private DmccResponseStatusCode mResponseStatusCode = DmccResponseStatusCode.NO_ERROR;
    private String mPayLoad = "";
    /**
     * Binary bytes accumulate in this stream; setBinaryData replaces the stream itself.
     */
    private ByteArrayOutputStream mBinaryData = new ByteArrayOutputStream();

    void setType(DmccMessageType type) {
        mType = type;
    }

    void setStatusCodeRequestType(DmccMessageStatusCodeRequestType statusCodeRequestType) {
        mStatusCodeRequestType = statusCodeRequestType;
    }

    int getCommandId() {
        return mCommandId;
    }

    void setCommandId(int commandId) {
        mCommandId = commandId;
    }

    int getResponseId() {
        return mResponseId;
    }

    void setResponseId(int responseId) {
        mResponseId = responseId;
    }

    DmccResponseStatusCode getResponseStatusCode() {
        return mResponseStatusCode;
    }

    /**
     * Takes the raw number from the frame and maps it through fromValue; for example, 101 becomes
     * INVALID_COMMAND and 999 becomes UNIDENTIFIED_ERROR.
     */
    void setResponseStatusCode(int value) {
        mResponseStatusCode = DmccResponseStatusCode.fromValue(value);
    }

    String getPayLoad() {
        return mPayLoad;
    }

    void setPayLoad(String payLoad) {
        mPayLoad = payLoad;
    }

    ByteArrayOutputStream getBinaryData() {
        return mBinaryData;
    }

    void setBinaryData(ByteArrayOutputStream binaryData) {
        mBinaryData = binaryData;
    }
}
