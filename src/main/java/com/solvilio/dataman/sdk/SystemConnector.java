package com.solvilio.dataman.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

/**
 * The link to a reader. A connector that opens a pair of streams sets them, and the stream-based
 * read and write below serve it; read gives the bytes read, 0 or -1 at the end.
 */
abstract class SystemConnector {

    protected InputStream mInputStream;
    protected OutputStream mOutputStream;
    private Logger mLogger;
    private volatile Date mLastOperationTime = new Date();

    /** Opens the link and logs in; throws when that fails. */
    abstract void connect(String userName, String password, int timeoutInMs) throws Exception;

    /** Closes the link; returns whether it was open. */
    abstract boolean disconnect();

    int read(byte[] buffer, int offset, int count) {
        try {
            int bytesRead = mInputStream.read(buffer, offset, count);
            setLastOperationTime();
            return bytesRead;
        } catch (IOException e) {
            log("read", "Read failed: " + e.getMessage());
            return -1;
        }
    }

    void write(byte[] buffer, int offset, int count) throws IOException {
        mOutputStream.write(buffer, offset, count);
        mOutputStream.flush();
        setLastOperationTime();
    }

    Date getLastOperationTime() {
        return mLastOperationTime;
    }

    protected void setLastOperationTime() {
        mLastOperationTime = new Date();
    }

    Logger getLogger() {
        return mLogger;
    }

    void setLogger(Logger logger) {
        mLogger = logger;
    }

    protected void log(String tag, String message) {
        Logger logger = mLogger;
        if (logger != null && logger.isEnabled()) {
            logger.log(tag, message);
        }
    }
}
