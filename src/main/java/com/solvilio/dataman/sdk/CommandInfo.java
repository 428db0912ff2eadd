/*
 * Tracks one sent command until it ends with a response, an error or its own timeout. Whichever of
 * setComplete, setError or run comes first fixes the response, and later calls change nothing.
 * That first result releases any thread blocked in get and, when a callback was given, is posted
 * to the system's Handler. As the timeout Runnable, run also removes the command from the system's
 * pending commands before failing it with a TimeoutException.
 */
package com.solvilio.dataman.sdk;

import com.solvilio.dataman.sdk.exceptions.IncorrectChecksumException;
import com.solvilio.dataman.sdk.exceptions.InvalidCommandException;
import com.solvilio.dataman.sdk.exceptions.ParameterRejectedException;
import com.solvilio.dataman.sdk.exceptions.SystemOfflineException;

import java.security.InvalidParameterException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A command waiting for its response. As a Runnable it is the command's timeout, which WriterTask
 * schedules. It finishes once, with its response or its error, and answers its callback on the
 * system's Handler.
 */
class CommandInfo implements Runnable {

    private final DataManSystem mDataManSystem;
    private final int mId;
    private final String mCommand;
    private final byte[] mBinaryData;
    private final int mTimeout;
    private final boolean mExpectBinaryResponse;
    private final DataManSystem.OnResponseReceivedListener mCallback;
    /**
     * Counted down only by the first finish; get blocks on it.
     */
    private final CountDownLatch mFinished = new CountDownLatch(1);
    /**
     * Null until the first finish stores a response under the lock on this object; it is never
     * replaced after that.
     */
    private DmccResponse mResponse;

    CommandInfo(DataManSystem dataManSystem, int id, String command, byte[] binaryData, int timeout, boolean expectBinaryResponse, DataManSystem.OnResponseReceivedListener callback) {
        mDataManSystem = dataManSystem;
        mId = id;
        mCommand = command;
        mBinaryData = binaryData;
        mTimeout = timeout;
        mExpectBinaryResponse = expectBinaryResponse;
        mCallback = callback;
    }

    int getId() {
        return mId;
    }

    String getCommand() {
        return mCommand;
    }

    byte[] getBinaryData() {
        return mBinaryData;
    }

    int getTimeout() {
        return mTimeout;
    }

    boolean getExpectBinaryResponse() {
        return mExpectBinaryResponse;
    }

    @Override
    public void run() {
        // Passes both the id and this command, so the removal targets this exact entry; the error
        // is set only after it.
        mDataManSystem.getPendingCommands().remove(mId, this);
        setError(timedOut());
    }

    void setComplete(DmccResponse response) {
        finish(response);
    }

    /**
     * Builds a response from this command's id and a status chosen by getStatusOf, keeping the
     * exception so that get rethrows it; for example, a SystemOfflineException gives
     * READER_OFFLINE.
     */
    void setError(Exception error) {
        DmccResponse response = new DmccResponse();
        response.setCommandId(mId);
        response.setStatus(getStatusOf(error));
        response.setException(error);
        finish(response);
    }

    /** Waits for the response; an error is thrown, and so is a timeout. */
    DmccResponse get(int timeoutInMs) throws Exception {
        // When the wait itself runs out, a new TimeoutException is thrown but the command is not
        // finished, so a later response or run can still complete it.
        if (!mFinished.await(timeoutInMs, TimeUnit.MILLISECONDS)) {
            throw timedOut();
        }
        if (mResponse.getException() != null) {
            throw mResponse.getException();
        }
        return mResponse;
    }

    /**
     * The check and the store share one lock so that when a response and the timeout race, only
     * the first is kept; for example, a response that arrives after run has set the timeout error
     * is dropped. The latch and the callback run only for that first call.
     */
    private void finish(final DmccResponse response) {
        synchronized (this) {
            if (mResponse != null) {
                return;
            }
            mResponse = response;
        }
        mFinished.countDown();
        if (mCallback != null) {
            mDataManSystem.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    mCallback.onResponseReceived(mDataManSystem, response);
                }
            });
        }
    }

    private TimeoutException timedOut() {
        return new TimeoutException(String.format("Command \"%s\" [#%d] timed out", mCommand, mId));
    }

    /**
     * Checks run in this order and match subclasses too; any other exception, such as a
     * TimeoutException, maps to UNIDENTIFIED_ERROR.
     */
    private static DmccResponseStatusCode getStatusOf(Exception error) {
        if (error instanceof InvalidCommandException) {
            return DmccResponseStatusCode.INVALID_COMMAND;
        } else if (error instanceof InvalidParameterException) {
            return DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE;
        } else if (error instanceof ParameterRejectedException) {
            return DmccResponseStatusCode.PARAMETER_REJECTED;
        } else if (error instanceof SystemOfflineException) {
            return DmccResponseStatusCode.READER_OFFLINE;
        } else if (error instanceof IncorrectChecksumException) {
            return DmccResponseStatusCode.INCORRECT_CHECKSUM;
        }
        return DmccResponseStatusCode.UNIDENTIFIED_ERROR;
    }
}
