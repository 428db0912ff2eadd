package com.solvilio.dataman.sdk;

/**
 * The answer to a command, or an automatic response. A command that failed, timed out or was
 * canceled answers with its exception and a status other than NO_ERROR.
 */
public class DmccResponse {

    private int mCommandId = -1;
    private int mResponseId = -1;
    private DmccResponseStatusCode mStatus = DmccResponseStatusCode.NO_ERROR;
    private String mPayLoad = "";
    private byte[] mBinaryData = new byte[0];
    private Exception mException;

    public int getCommandId() {
        return mCommandId;
    }

    void setCommandId(int commandId) {
        mCommandId = commandId;
    }

    public int getResponseId() {
        return mResponseId;
    }

    void setResponseId(int responseId) {
        mResponseId = responseId;
    }

    public DmccResponseStatusCode getStatus() {
        return mStatus;
    }

    void setStatus(DmccResponseStatusCode status) {
        mStatus = status;
    }

    public String getPayLoad() {
        return mPayLoad;
    }

    void setPayLoad(String payLoad) {
        mPayLoad = payLoad;
    }

    public byte[] getBinaryData() {
        return mBinaryData;
    }

    void setBinaryData(byte[] binaryData) {
        mBinaryData = binaryData;
    }

    public Exception getException() {
        return mException;
    }

    void setException(Exception exception) {
        mException = exception;
    }
}
