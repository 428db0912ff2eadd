/*
 * Each raise method reads its volatile listener field once into a local and, when it is non-null,
 * posts a Runnable that calls that listener with the given arguments. The event therefore goes to
 * the listener set when it was raised, even if a setter replaces or clears it before the Handler
 * runs the Runnable. Setters and raise methods share no lock; volatile is what makes a listener
 * set on one thread visible to a raise on another. Runnables posted to one Handler run in the
 * order they were posted.
 */
package com.solvilio.dataman.sdk;

import android.graphics.Bitmap;
import android.os.Handler;

/**
 * Holds the system's listeners and delivers each event to its listener on the Handler; an event
 * without a listener is dropped.
 */
class EventDispatcher {

    /**
     * Every callback runs on this Handler's Looper, and never inside the raise call itself.
     */
    private final Handler mHandler;
    /**
     * Each field holds at most one listener; setting another replaces it rather than adding a
     * second.
     */
    private volatile DataManSystem.OnConnectedListener mOnConnectedListener;
    private volatile DataManSystem.OnConnectionErrorListener mOnConnectionErrorListener;
    private volatile DataManSystem.OnDisconnectedListener mOnDisconnectedListener;
    private volatile DataManSystem.OnBinaryDataTransferProgressListener mOnBinaryDataTransferProgressListener;
    private volatile DataManSystem.OnOffProtocolByteReceivedListener mOnOffProtocolByteReceivedListener;
    private volatile DataManSystem.OnReadStringArrivedListener mOnReadStringArrivedListener;
    private volatile DataManSystem.OnXmlResultArrivedListener mOnXmlResultArrivedListener;
    private volatile DataManSystem.OnXmlStatisticsArrivedListener mOnXmlStatisticsArrivedListener;
    private volatile DataManSystem.OnImageArrivedListener mOnImageArrivedListener;
    private volatile DataManSystem.OnImageGraphicsArrivedListener mOnImageGraphicsArrivedListener;
    private volatile DataManSystem.OnTrainingResultArrivedListener mOnTrainingResultArrivedListener;
    private volatile DataManSystem.OnCodeQualityDataArrivedListener mOnCodeQualityDataArrivedListener;
    private volatile DataManSystem.OnStatusEventArrivedListener mOnStatusEventArrivedListener;
    private volatile DataManSystem.OnSystemWentOnlineListener mOnSystemWentOnlineListener;
    private volatile DataManSystem.OnSystemWentOfflineListener mOnSystemWentOfflineListener;
    private volatile DataManSystem.OnHeartbeatResponseMissedListener mOnHeartbeatResponseMissedListener;

    EventDispatcher(Handler handler) {
        mHandler = handler;
    }

    /**
     * Passing null clears the listener; events already posted still reach the old one.
     */
    void setOnConnectedListener(DataManSystem.OnConnectedListener listener) {
        mOnConnectedListener = listener;
    }

    void setOnConnectionErrorListener(DataManSystem.OnConnectionErrorListener listener) {
        mOnConnectionErrorListener = listener;
    }

    void setOnDisconnectedListener(DataManSystem.OnDisconnectedListener listener) {
        mOnDisconnectedListener = listener;
    }

    void setOnBinaryDataTransferProgressListener(DataManSystem.OnBinaryDataTransferProgressListener listener) {
        mOnBinaryDataTransferProgressListener = listener;
    }

    void setOnOffProtocolByteReceivedListener(DataManSystem.OnOffProtocolByteReceivedListener listener) {
        mOnOffProtocolByteReceivedListener = listener;
    }

    void setOnReadStringArrivedListener(DataManSystem.OnReadStringArrivedListener listener) {
        mOnReadStringArrivedListener = listener;
    }

    void setOnXmlResultArrivedListener(DataManSystem.OnXmlResultArrivedListener listener) {
        mOnXmlResultArrivedListener = listener;
    }

    void setOnXmlStatisticsArrivedListener(DataManSystem.OnXmlStatisticsArrivedListener listener) {
        mOnXmlStatisticsArrivedListener = listener;
    }

    void setOnImageArrivedListener(DataManSystem.OnImageArrivedListener listener) {
        mOnImageArrivedListener = listener;
    }

    void setOnImageGraphicsArrivedListener(DataManSystem.OnImageGraphicsArrivedListener listener) {
        mOnImageGraphicsArrivedListener = listener;
    }

    void setOnTrainingResultArrivedListener(DataManSystem.OnTrainingResultArrivedListener listener) {
        mOnTrainingResultArrivedListener = listener;
    }

    void setOnCodeQualityDataArrivedListener(DataManSystem.OnCodeQualityDataArrivedListener listener) {
        mOnCodeQualityDataArrivedListener = listener;
    }

    void setOnStatusEventArrivedListener(DataManSystem.OnStatusEventArrivedListener listener) {
        mOnStatusEventArrivedListener = listener;
    }

    void setOnSystemWentOnlineListener(DataManSystem.OnSystemWentOnlineListener listener) {
        mOnSystemWentOnlineListener = listener;
    }

    void setOnSystemWentOfflineListener(DataManSystem.OnSystemWentOfflineListener listener) {
        mOnSystemWentOfflineListener = listener;
    }

    void setOnHeartbeatResponseMissedListener(DataManSystem.OnHeartbeatResponseMissedListener listener) {
        mOnHeartbeatResponseMissedListener = listener;
    }

    /**
     * Only a non-null listener leads to a post; with none set, nothing is queued on the Handler.
     */
    void raiseConnectedEvent(final DataManSystem dataManSystem) {
        // Reading the field once means the null check and the later call use the same listener,
        // even if a setter runs in between.
        final DataManSystem.OnConnectedListener listener = mOnConnectedListener;
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onConnected(dataManSystem);
                }
            });
        }
    }

    /**
     * The exception object is handed to the listener as it was passed, after this method has
     * already returned.
     */
    void raiseConnectionErrorEvent(final DataManSystem dataManSystem, final Exception ex) {
        final DataManSystem.OnConnectionErrorListener listener = mOnConnectionErrorListener;
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onConnectionError(dataManSystem, ex);
                }
            });
        }
    }

    /**
     * Like every raise here, returns before the listener runs, so a caller cannot count on
     * onDisconnected having finished.
     */
    void raiseDisconnectedEvent(final DataManSystem dataManSystem) {
        final DataManSystem.OnDisconnectedListener listener = mOnDisconnectedListener;
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDisconnected(dataManSystem);
                }
            });
        }
    }

    /**
     * The four values are captured as passed; for example, raising 100 total and 40 transferred
     * delivers exactly those numbers, even if later progress is raised before this callback runs.
     */
    void raiseBinaryDataTransferProgressEvent(final DataManSystem dataManSystem, final TransferDirection direction, final int totalBytes, final int bytesTransferred) {
        final DataManSystem.OnBinaryDataTransferProgressListener listener = mOnBinaryDataTransferProgressListener;
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onBinaryDataTransferProgress(dataManSystem, direction, totalBytes, bytesTransferred);
                }
            });
        }
    }

    /**
     * Posts one Runnable per byte, so a burst of five off-protocol bytes queues five separate
     * callbacks, in order.
     */
    void raiseOffProtocolByteReceivedEvent(final DataManSystem dataManSystem, final byte data) {
        final DataManSystem.OnOffProtocolByteReceivedListener listener = mOnOffProtocolByteReceivedListener;
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onOffProtocolByteReceived(dataManSystem, data);
                }
            });
        }
    }

    /**
     * The response id and the read string reach the listener unchanged, on the Handler's thread.
     */
    void raiseReadStringArrivedEvent(final DataManSystem dataManSystem, final int responseId, final String readString) {
        final DataManSystem.OnReadStringArrivedListener listener = mOnReadStringArrivedListener;
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onReadStringArrived(dataManSystem, responseId, readString);
                }
            });
        }
    }

    /**
     * The XML text reaches the listener as the same String object, together with its response id.
     */
    void raiseXmlResultArrivedEvent(final DataManSystem dataManSystem, final int responseId, final String xmlResult) {
        final DataManSystem.OnXmlResultArrivedListener listener = mOnXmlResultArrivedListener;
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onXmlResultArrived(dataManSystem, responseId, xmlResult);
                }
            });
        }
    }

    /**
     * Unlike the read string and XML result events, this one carries no response id.
     */
    void raiseXmlStatisticsArrivedEvent(final DataManSystem dataManSystem, final String xmlStatistics) {
        final DataManSystem.OnXmlStatisticsArrivedListener listener = mOnXmlStatisticsArrivedListener;
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onXmlStatisticsArrived(dataManSystem, xmlStatistics);
                }
            });
        }
    }

    /**
     * The captured Bitmap is a reference, so the listener receives the very object that was
     * raised.
     */
    void raiseImageArrivedEvent(final DataManSystem dataManSystem, final int responseId, final Bitmap image) {
        final DataManSystem.OnImageArrivedListener listener = mOnImageArrivedListener;
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onImageArrived(dataManSystem, responseId, image);
                }
            });
        }
    }

    /**
     * Takes a response id like the image event and passes it through unchanged with the graphics
     * text.
     */
    void raiseImageGraphicsArrivedEvent(final DataManSystem dataManSystem, final int responseId, final String imageGraphics) {
        final DataManSystem.OnImageGraphicsArrivedListener listener = mOnImageGraphicsArrivedListener;
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onImageGraphicsArrived(dataManSystem, responseId, imageGraphics);
                }
            });
        }
    }

    /**
     * Carries only the training result text, without a response id.
     */
    void raiseTrainingResultArrivedEvent(final DataManSystem dataManSystem, final String trainingResult) {
        final DataManSystem.OnTrainingResultArrivedListener listener = mOnTrainingResultArrivedListener;
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onTrainingResultArrived(dataManSystem, trainingResult);
                }
            });
        }
    }

    /**
     * The quality text is delivered as given; an empty string is posted like any other.
     */
    void raiseCodeQualityDataArrivedEvent(final DataManSystem dataManSystem, final String codeQualityData) {
        final DataManSystem.OnCodeQualityDataArrivedListener listener = mOnCodeQualityDataArrivedListener;
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCodeQualityDataArrived(dataManSystem, codeQualityData);
                }
            });
        }
    }

    /**
     * The status event text goes to its listener unparsed.
     */
    void raiseStatusEventArrivedEvent(final DataManSystem dataManSystem, final String statusEventData) {
        final DataManSystem.OnStatusEventArrivedListener listener = mOnStatusEventArrivedListener;
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStatusEventArrived(dataManSystem, statusEventData);
                }
            });
        }
    }

    /**
     * Nothing here tracks online state, so raising this twice posts two callbacks.
     */
    void raiseSystemWentOnlineEvent(final DataManSystem dataManSystem) {
        final DataManSystem.OnSystemWentOnlineListener listener = mOnSystemWentOnlineListener;
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSystemWentOnline(dataManSystem);
                }
            });
        }
    }

    /**
     * The counterpart of the online event, with the same rule: each raise posts its own callback.
     */
    void raiseSystemWentOfflineEvent(final DataManSystem dataManSystem) {
        final DataManSystem.OnSystemWentOfflineListener listener = mOnSystemWentOfflineListener;
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSystemWentOffline(dataManSystem);
                }
            });
        }
    }

    /**
     * Each missed heartbeat that is raised posts its own callback; this class counts nothing.
     */
    void raiseHeartbeatResponseMissedEvent(final DataManSystem dataManSystem) {
        final DataManSystem.OnHeartbeatResponseMissedListener listener = mOnHeartbeatResponseMissedListener;
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onHeartbeatResponseMissed(dataManSystem);
                }
            });
        }
    }
}
