/*
 * Drives one reader connection over a SystemConnector (Ethernet, USB device or USB accessory): it
 * sends text commands and turns the bytes it receives into command responses and events. Commands
 * go through a single-thread writer executor, which enters each one in a pending map keyed by a
 * process-wide id and then writes a framed header line plus any binary data. A reader thread feeds
 * every received chunk to a DmccParser, and each finished message goes either to the pending
 * command with the same id or, for id -1, to auto-response handlers that raise events through the
 * EventDispatcher built on the given Handler. connect() runs on its own thread, starts the reader
 * before sending its setup commands synchronously, and only then sets Connected. The public
 * sendCommand overloads do nothing unless the state is Connected, and disconnecting fails every
 * command still pending.
 */
package com.solvilio.dataman.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.Looper;

import com.solvilio.dataman.sdk.exceptions.IncorrectChecksumException;
import com.solvilio.dataman.sdk.exceptions.InvalidCommandException;
import com.solvilio.dataman.sdk.exceptions.OperationCanceledException;
import com.solvilio.dataman.sdk.exceptions.ParameterRejectedException;
import com.solvilio.dataman.sdk.exceptions.SystemOfflineException;
import com.solvilio.dataman.sdk.exceptions.UnknownErrorException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.nio.charset.Charset;
import java.security.InvalidParameterException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class DataManSystem {

    /**
     * Credentials the no-argument connect() passes on to connect(userName, password).
     */
    private final String defaultUserName = "admin";
    private final String defaultPassword = "";

    /**
     * Moves Disconnected → Connecting → Connected → Disconnecting → Disconnected: connect() only
     * starts from Disconnected and disconnect() only acts from Connected, and a failed connect
     * goes back to Disconnected.
     */
    private ConnectionState mConnectionState = ConnectionState.Disconnected;
    private SystemConnector mConnector;
    private DmccParser mParser;
    private ExecutorService mWriterExecutor;
    private ExecutorService mReaderExecutor;
    private ScheduledExecutorService mTimeoutExecutor;
    /**
     * Unlike the writer, reader and timeout executors, which connect() creates anew each time,
     * this executor is created only once and is kept across reconnects.
     */
    private ScheduledExecutorService mHeartbeatExecutor;
    private ScheduledFuture<?> mHeartbeatFuture;
    private Handler mHandler;
    private ReaderTask mReaderTask;

    /**
     * Keyed by command id: WriterTask adds each entry before writing it, and a response removes
     * it. On disconnect every entry left is failed and the map is cleared. The header parser also
     * reads it to tell whether a NO_ERROR reply carries binary data.
     */
    @SuppressLint("UseSparseArrays") private Map<Integer, CommandInfo> mPendingCommands = Collections.synchronizedMap(new HashMap<Integer, CommandInfo>());
    /**
     * Static, so every DataManSystem in the process draws ids from the same counter, and two
     * connections never hand out the same id at the same time.
     */
    private static AtomicInteger internalCommandId = new AtomicInteger(0);

    /**
     * Milliseconds. It is passed to the connector's connect and used as the timeout for
     * sendCommand calls that give none. The constructor sets it to 5000.
     */
    private int mTimeout;
    /**
     * When non-empty, it is added to each command header after a ';' (see writeCommand).
     */
    private String mExtraHeaderData;
    /**
     * Stays null until setResultTypes is called. connect() sends this set to the device on every
     * connection.
     */
    private EnumSet<ResultType> mResultTypes;
    private Charset mCharset = Charset.forName("US-ASCII");
    private boolean mLiveImageEnabled;
    private boolean mHeartbeatEnabled;
    private int mHeartbeatInterval;
    /**
     * When true, READ_STRING auto-responses carry their text as binary data sized by the payload.
     * When false, the text is the payload itself. Both parseReadBuffer and
     * processIncomingReadString depend on it.
     */
    private boolean mExpectReadStringAsResponse;
    /**
     * When true, connect() asks the device to send the results it buffered while no connection was
     * open.
     */
    private boolean mFlushBufferEnabled = true;

    /**
     * Id of the SESSION.CLOSE command still waiting for its reply, or -1 when none is.
     */
    private int mAccessoryCloseCommandId = -1;
    private static final String ACCESSORY_SESSION_CLOSE_COMMAND = "SESSION.CLOSE";

    private EventDispatcher mEventDispatcher;

    private DataManSystem(SystemConnector connector) {
        this(connector, null);
    }

    /**
     * With no Handler given, events are dispatched through one bound to the main looper. The
     * defaults are a command timeout of 5000 ms and a heartbeat interval of 2000 ms.
     */
    private DataManSystem(SystemConnector connector, Handler handler) {
        mConnector = connector;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        mHandler = handler;
        mEventDispatcher = new EventDispatcher(mHandler);
        mTimeout = 5000;
        mHeartbeatInterval = 2000;
    }

    /**
     * Each factory only builds the matching connector; nothing is opened until connect() is
     * called.
     */
    public static DataManSystem createDataManSystemOverEthernet(InetAddress address) {
        return new DataManSystem(new EthernetConnector(address));
    }

    public static DataManSystem createDataManSystemOverEthernet(InetAddress address, Handler handler) {
        return new DataManSystem(new EthernetConnector(address), handler);
    }

    public static DataManSystem createDataManSystemOverEthernet(InetAddress address, int port) {
        return new DataManSystem(new EthernetConnector(address, port));
    }

    public static DataManSystem createDataManSystemOverEthernet(InetAddress address, int port, Handler handler) {
        return new DataManSystem(new EthernetConnector(address, port), handler);
    }

    public static DataManSystem createDataManSystemOverUsb(Context context, UsbDevice usbDevice) {
        return new DataManSystem(new UsbConnector(context, usbDevice));
    }

    public static DataManSystem createDataManSystemOverUsb(Context context, UsbDevice usbDevice, Handler handler) {
        return new DataManSystem(new UsbConnector(context, usbDevice), handler);
    }

    public static DataManSystem createDataManSystemOverUsbAccessory(Context context, UsbAccessory usbAccessory) {
        return new DataManSystem(new UsbAccessoryConnector(context, usbAccessory));
    }

    public static DataManSystem createDataManSystemOverUsbAccessory(Context context, UsbAccessory usbAccessory, Handler handler) {
        return new DataManSystem(new UsbAccessoryConnector(context, usbAccessory), handler);
    }

    public void setFlushBufferEnabled(boolean shouldFlush) {
        mFlushBufferEnabled = shouldFlush;
    }

    public boolean isFlushBufferEnabled() {
        return mFlushBufferEnabled;
    }

    public boolean getExpectReadStringAsResponse() {
        return mExpectReadStringAsResponse;
    }

    public void setExpectReadStringAsResponse(boolean expectReadStringAsResponse) {
        this.mExpectReadStringAsResponse = expectReadStringAsResponse;
    }

    public int getTimeout() {
        return mTimeout;
    }

    public void setTimeout(int timeout) {
        this.mTimeout = timeout;
    }

    public String getExtraHeaderData() {
        return mExtraHeaderData;
    }

    public void setExtraHeaderData(String extraHeaderData) {
        this.mExtraHeaderData = extraHeaderData;
    }

    public EnumSet<ResultType> getResultTypes() {
        return mResultTypes;
    }

    /**
     * While connected, the new set is sent to the device at once. It is stored either way, so a
     * set given while disconnected takes effect at the next connect(). The send is asynchronous,
     * so the field is updated before the device has answered.
     */
    public void setResultTypes(EnumSet<ResultType> resultTypes) {
        if (mConnectionState == ConnectionState.Connected) {
            sendCommand("SET DATA.RESULT-TYPE " + getResultTypesValue(resultTypes));
        }
        this.mResultTypes = resultTypes;
    }

    public Charset getCharset() {
        return mCharset;
    }

    /**
     * Also updates the live parser if a connection exists. connect() builds each new parser from
     * this field, so the setting carries over to later connections.
     */
    public void setCharset(Charset charset) {
        this.mCharset = charset;
        if (mParser != null) {
            mParser.setCharset(charset);
        }
    }

    public boolean isLiveImageEnabled() {
        return mLiveImageEnabled;
    }

    public boolean isHeartbeatEnabled() {
        return mHeartbeatEnabled;
    }

    Logger getLogger() {
        return mConnector != null ? mConnector.getLogger() : null;
    }

    public void setLogger(Logger logger) {
        mConnector.setLogger(logger);
    }

    public void setOnConnectedListener(OnConnectedListener listener) {
        mEventDispatcher.setOnConnectedListener(listener);
    }

    public void setOnConnectionErrorListener(OnConnectionErrorListener listener) {
        mEventDispatcher.setOnConnectionErrorListener(listener);
    }

    public void setOnDisconnectedListener(OnDisconnectedListener listener) {
        mEventDispatcher.setOnDisconnectedListener(listener);
    }

    public void setOnBinaryDataTransferProgressListener(OnBinaryDataTransferProgressListener listener) {
        mEventDispatcher.setOnBinaryDataTransferProgressListener(listener);
    }

    public void setOnOffProtocolByteReceivedListener(OnOffProtocolByteReceivedListener listener) {
        mEventDispatcher.setOnOffProtocolByteReceivedListener(listener);
    }

    public void setOnReadStringArrivedListener(OnReadStringArrivedListener listener) {
        mEventDispatcher.setOnReadStringArrivedListener(listener);
    }

    public void setOnXmlResultArrivedListener(OnXmlResultArrivedListener listener) {
        mEventDispatcher.setOnXmlResultArrivedListener(listener);
    }

    public void setOnXmlStatisticsArrivedListener(OnXmlStatisticsArrivedListener listener) {
        mEventDispatcher.setOnXmlStatisticsArrivedListener(listener);
    }

    public void setOnImageArrivedListener(OnImageArrivedListener listener) {
        mEventDispatcher.setOnImageArrivedListener(listener);
    }

    public void setOnImageGraphicsArrivedListener(OnImageGraphicsArrivedListener listener) {
        mEventDispatcher.setOnImageGraphicsArrivedListener(listener);
    }

    public void setOnTrainingResultArrivedListener(OnTrainingResultArrivedListener listener) {
        mEventDispatcher.setOnTrainingResultArrivedListener(listener);
    }

    public void setOnCodeQualityDataArrivedListener(OnCodeQualityDataArrivedListener listener) {
        mEventDispatcher.setOnCodeQualityDataArrivedListener(listener);
    }

    public void setOnStatusEventArrivedListener(OnStatusEventArrivedListener listener) {
        mEventDispatcher.setOnStatusEventArrivedListener(listener);
    }

    public void setOnSystemWentOnlineListener(OnSystemWentOnlineListener listener) {
        mEventDispatcher.setOnSystemWentOnlineListener(listener);
    }

    public void setOnSystemWentOfflineListener(OnSystemWentOfflineListener listener) {
        mEventDispatcher.setOnSystemWentOfflineListener(listener);
    }

    public void setOnHeartbeatResponseMissedListener(OnHeartbeatResponseMissedListener listener) {
        mEventDispatcher.setOnHeartbeatResponseMissedListener(listener);
    }

    Handler getHandler() {
        return mHandler;
    }

    Map<Integer, CommandInfo> getPendingCommands() {
        return mPendingCommands;
    }

    public ConnectionState getState() {
        return mConnectionState;
    }

    public boolean connect() {
        return connect(defaultUserName, defaultPassword);
    }

    /**
     * Returns false at once unless the state is Disconnected; otherwise it sets Connecting and
     * returns true before any I/O has happened. The real outcome arrives later as either the
     * connected event or the connection-error event.
     */
    public boolean connect(final String userName, final String password) {

        synchronized (mConnectionState) {
            if (mConnectionState != ConnectionState.Disconnected) {
                return false;
            }
            mConnectionState = ConnectionState.Connecting;
        }

        // Inside the anonymous Runnable, this refers to the Runnable, so the outer instance is
        // captured here to be handed to event listeners.
        final DataManSystem dataManSystem = this;

        // A throwaway single-thread executor: shutdown() right after submitting lets its thread
        // end once the connect task is done.
        ExecutorService connectExecutor = Executors.newSingleThreadExecutor();
        connectExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the connector cannot connect, no executors or parser exist yet, so the
                    // state is simply reset and the error is reported.
                    mConnector.connect(userName, password, mTimeout);
                } catch (final Exception ex) {
                    mConnectionState = ConnectionState.Disconnected;
                    mEventDispatcher.raiseConnectionErrorEvent(dataManSystem, ex);
                    return;
                }

                // A fresh parser for every connection, so no half-parsed message from an earlier
                // session can leak into this one.
                mParser = new DmccParser(mConnector.getLogger());
                mParser.setCharset(mCharset);
                mWriterExecutor = Executors.newSingleThreadExecutor();
                mTimeoutExecutor = Executors.newScheduledThreadPool(0);
                if (mHeartbeatExecutor == null) {
                    mHeartbeatExecutor = Executors.newSingleThreadScheduledExecutor();
                }
                // The reader has to be running before the synchronous setup commands below, since
                // their replies only reach their CommandInfo through the reader and
                // parseReadBuffer; without it every get() would time out.
                mReaderExecutor = Executors.newSingleThreadExecutor();
                mReaderTask = new ReaderTask();
                mReaderExecutor.execute(mReaderTask);

                // Only a failure of the first two commands aborts the connection, because those
                // errors are rethrown. Failures of the result-type, event and buffer commands are
                // only logged.
                try {
                    // Ensure auto-responses are ON
                    try {
                        sendCommandInternalSync("SET COM.DMCC-RESPONSE 1", null, 5000);
                    } catch (Exception e) {
                        log("Connect", String.format("Command failed: SET COM.DMCC-RESPONSE 1 (%s)", e.getMessage()));
                        throw e;
                    }

                    // Use DMCC headers in automatic responses
                    try {
                        sendCommandInternalSync("SET COM.DMCC-HEADER 1", null, 5000);
                    } catch (Exception e) {
                        log("Connect", String.format("Command failed: SET COM.DMCC-HEADER 1 (%s)", e.getMessage()));
                        throw e;
                    }

                    // Set result types

                    try {
                        // If setResultTypes was never called, the set is null and iterating it in
                        // getResultTypesValue throws. That exception is logged here and the
                        // connection carries on.
                        setResultTypesInternal(mResultTypes);
                    } catch (Exception e) {
                        log("Connect", String.format("Command failed: SetResultTypes (%s)", e.getMessage()));
                    }

                    // Set event as auto-response

                    try {
                        sendCommandInternalSync("SET COM.DMCC-EVENT 255", null, 5000);
                    } catch (Exception e) {
                        log("Connect", String.format("Command failed: SET COM.DMCC-EVENT 255 (%s)", e.getMessage()));
                    }

                    // send buffered results
                    if (mFlushBufferEnabled) {
                        try {
                            sendCommandInternalSync("COM.BUFFER-START-SEND", null, 5000);
                        } catch (Exception e) {
                            log("Connect", String.format("Action failed: COM.BUFFER-START-SEND (%s)", e.getMessage()));
                        }
                    }
                } catch (Exception e) {
                    // Tears down everything this task set up, including failing pending commands
                    // through cleanupConnection, before reporting the setup error.
                    mConnectionState = ConnectionState.Disconnecting;
                    mConnector.disconnect();
                    mConnectionState = ConnectionState.Disconnected;
                    cleanupConnection();
                    mEventDispatcher.raiseConnectionErrorEvent(dataManSystem, e);
                    return;
                }

                // The state only becomes Connected here, which is why the setup commands use
                // sendCommandInternalSync: sendCommandImpl would drop them while the state is
                // still Connecting.
                mConnectionState = ConnectionState.Connected;
                mEventDispatcher.raiseConnectedEvent(dataManSystem);
            }
        });
        connectExecutor.shutdown();

        return true;
    }

    /**
     * Does nothing unless Connected. Over a USB accessory with a live reader, it only queues
     * SESSION.CLOSE, and the actual teardown starts when that reply arrives. In every other case a
     * DisconnectThread starts at once. Either way the state is Disconnecting until that thread
     * finishes.
     */
    public void disconnect() {

        synchronized (mConnectionState) {
            if (mConnectionState != ConnectionState.Connected) {
                return;
            }
            mConnectionState = ConnectionState.Disconnecting;
        }

        // If mReaderTask is not running, the reader has already stopped (for example after a failed read,
        // which calls disconnect() itself), so SESSION.CLOSE is only sent while the reader still runs.
        if (mConnector instanceof UsbAccessoryConnector && mReaderTask != null && mReaderTask.running) {
            // Send the USB accessory SESSION.CLOSE command. Once its response arrives,
            // processIncomingMessage stops the reader and starts the disconnect thread.
            int commandId = getNextCommandId();
            // No callback: processIncomingMessage recognises the reply by mAccessoryCloseCommandId
            // before the pending-command lookup and handles it itself.
            CommandInfo cmdInfo = new CommandInfo(this, commandId, ACCESSORY_SESSION_CLOSE_COMMAND, null, mTimeout, false, null);
            log("disconnect", "Sending close command");

            mAccessoryCloseCommandId = commandId;
            mWriterExecutor.execute(new WriterTask(cmdInfo));
        } else {
            new DisconnectThread(this).start();
        }
    }

    public boolean isConnected() {
        return mConnectionState == ConnectionState.Connected;
    }

    /**
     * Uses the default timeout, no binary payload and no binary reply. Calls made while not
     * Connected are dropped without any notice.
     */
    public void sendCommand(String command) {
        sendCommandImpl(command, null, mTimeout, false, null);
    }

    public void sendCommand(String command, OnResponseReceivedListener callback) {
        sendCommandImpl(command, null, mTimeout, false, callback);
    }

    /**
     * binaryData is written right after the header line. expectBinaryResponse makes the parser
     * take the payload of a NO_ERROR reply as the byte count of binary data that follows.
     */
    public void sendCommand(String command, byte[] binaryData, int timeoutInMs, boolean expectBinaryResponse, OnResponseReceivedListener callback) {
        sendCommandImpl(command, binaryData, timeoutInMs, expectBinaryResponse, callback);
    }

    /**
     * First switches the device's live-image mode. If that succeeds, getLiveImage starts a request
     * loop that runs until disableLiveImage. If it fails, the listener gets one null image and no
     * loop starts.
     */
    public void enableLiveImage(final ImageFormat imageFormat, final ImageSize imageSize, final ImageQuality imageQuality, final OnLiveImageArrivedListener listener) {
        mLiveImageEnabled = true;
        sendCommand("SET LIVEIMG.MODE 2", new OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(DataManSystem dataManSystem, DmccResponse response) {
                if (response.getStatus() == DmccResponseStatusCode.NO_ERROR) {
                    getLiveImage(imageFormat, imageSize, imageQuality, listener);
                } else if (listener != null) {
                    listener.onLiveImageArrived(dataManSystem, null);
                }
            }
        });
    }

    /**
     * Clearing the flag ends the getLiveImage loop: the request already in flight still delivers
     * its image, but no new request follows it.
     */
    public void disableLiveImage() {
        mLiveImageEnabled = false;
        sendCommand("SET LIVEIMG.MODE 0");
    }

    /**
     * Stores the settings. While connected, it also restarts the timer at once with the new
     * interval; otherwise the reader starts it once data arrives.
     */
    public void enableHeartbeat(int intervalInMs) {
        mHeartbeatEnabled = true;
        mHeartbeatInterval = intervalInMs;

        if (mConnectionState == ConnectionState.Connected) {
            cancelHeartbeat();
            startHeartbeat();
        }
    }

    public void disableHeartbeat() {
        mHeartbeatEnabled = false;
        cancelHeartbeat();
    }

    /**
     * Schedules one run only. It is rescheduled after each chunk the reader receives, so a
     * heartbeat is only sent after an interval with no incoming data.
     */
    private void startHeartbeat() {
        mHeartbeatFuture = mHeartbeatExecutor.schedule(new HeartbeatTask(), mHeartbeatInterval, TimeUnit.MILLISECONDS);
    }

    /**
     * getDelay > 0 means the run is not yet due, so only a heartbeat that has not started is
     * cancelled. A run already underway, or one already finished, is left alone.
     */
    private void cancelHeartbeat() {
        if (mHeartbeatFuture != null && mHeartbeatFuture.getDelay(TimeUnit.MILLISECONDS) > 0) {
            mHeartbeatFuture.cancel(false);
        }
    }

    /**
     * Returns without queuing anything unless Connected. The id is taken here, but the command
     * only becomes pending once WriterTask runs on the writer thread.
     */
    private void sendCommandImpl(String command, byte[] data, int timeoutInMs, boolean expectBinaryResponse, OnResponseReceivedListener callback) {
        if (mConnectionState != ConnectionState.Connected) {
            return;
        }

        CommandInfo cmdInfo = new CommandInfo(this, getNextCommandId(), command, data, timeoutInMs, expectBinaryResponse, callback);
        log("sendCommandImpl", String.format("Queuing command (%d) for execution (%s)", cmdInfo.getId(), command));
        mWriterExecutor.execute(new WriterTask(cmdInfo));
    }

    /**
     * Skips the state check, so connect() can use it while still Connecting. It blocks the calling
     * thread in cmdInfo.get until the reply arrives or timeoutInMs runs out.
     */
    private DmccResponse sendCommandInternalSync(String command, byte[] data, int timeoutInMs) throws Exception {
        CommandInfo cmdInfo = new CommandInfo(this, getNextCommandId(), command, data, timeoutInMs, false, null);
        mWriterExecutor.execute(new WriterTask(cmdInfo));
        return cmdInfo.get(timeoutInMs);
    }

    /**
     * Each reply requests the next frame while mLiveImageEnabled is set, so at most one live-image
     * request is in flight at a time. A failed or undecodable frame reaches the listener as null.
     */
    private void getLiveImage(final ImageFormat imageFormat, final ImageSize imageSize, final ImageQuality imageQuality, final OnLiveImageArrivedListener listener) {
        String command = String.format("LIVEIMG.SEND %s %s %s", imageSize.getValue(), imageFormat.getValue(), imageQuality.getValue());
        sendCommand(command, null, mTimeout, true, new OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(DataManSystem dataManSystem, DmccResponse response) {
                Bitmap image = null;
                if (response.getStatus() == DmccResponseStatusCode.NO_ERROR) {
                    image = getImageFromDmccResponse(response);
                }

                if (listener != null) {
                    listener.onLiveImageArrived(dataManSystem, image);
                }

                if (mLiveImageEnabled) {
                    getLiveImage(imageFormat, imageSize, imageQuality, listener);
                }
            }
        });
    }

    /**
     * Unlike setResultTypes, it waits for the device to accept the set and only stores it on
     * success; a failure propagates to connect().
     */
    private void setResultTypesInternal(EnumSet<ResultType> resultTypes) throws Exception {
        sendCommandInternalSync("SET DATA.RESULT-TYPE " + getResultTypesValue(resultTypes), null, 5000);
        mResultTypes = resultTypes;
    }

    /**
     * Adds the value of each member. For example, a set whose members have values 2 and 4 sends 6.
     * An empty set gives 0.
     */
    private int getResultTypesValue(EnumSet<ResultType> resultTypes) {
        int value = 0;
        for (ResultType resultType : resultTypes) {
            value += resultType.getValue();
        }
        return value;
    }

    /**
     * Once the counter reaches Integer.MAX_VALUE it is reset to 0, so the next id is 1 again. Ids
     * are always positive, which keeps them apart from -1, the id of auto-responses.
     */
    private int getNextCommandId() {
        internalCommandId.compareAndSet(Integer.MAX_VALUE, 0);
        return internalCommandId.incrementAndGet();
    }

    private void log(String tag, String message) {
        Logger logger = mConnector != null ? mConnector.getLogger() : null;
        if (logger != null && logger.isEnabled()) {
            logger.log(tag, message);
        }
    }

    /**
     * Consumes one chunk from the reader. Header bytes go through the parser one at a time, and
     * binary payloads are copied in bulk. A message may span several chunks, because the parser
     * keeps its state from one call to the next.
     */
    private void parseReadBuffer(byte[] data) {

        int dataIndex = 0;

        while (true) {

            // Bulk copy: while in BINARY_DATA, either take every remaining byte of the chunk, or
            // only the bytes still owed and then finish the message.
            if (mParser.getState() == DmccParser.DmccParserState.BINARY_DATA) {
                // If we are inside a binary data transfer, first check how many bytes are left.
                int bytesLeft = mParser.getTotalBinaryDataSize() - mParser.getLastDmccMessage().getBinaryData().size();
                int availableBytes = data.length - dataIndex;

                log("ParserTask.run", "Processing binary data chunk. Data left: " + bytesLeft);
                if (availableBytes < bytesLeft) {
                    // Not enough bytes to complete the data transfer are available, just store what we have.
                    log("ParserTask.run", "We have less bytes than we need, storing " + availableBytes + " bytes.");
                    mParser.storeBinaryDataBytes(data, dataIndex, availableBytes);
                    dataIndex += availableBytes;
                    // We need more data from the read buffer to continue reading.
                } else {
                    // There are enough bytes to complete the data transfer.
                    log("ParserTask.run", "We have more bytes than we need, storing " + bytesLeft + " bytes.");
                    mParser.storeBinaryDataBytes(data, dataIndex, bytesLeft);
                    dataIndex += bytesLeft;
                    mEventDispatcher.raiseBinaryDataTransferProgressEvent(this, TransferDirection.Incoming, mParser.getTotalBinaryDataSize(), mParser.getTotalBinaryDataSize());
                    processIncomingMessage(mParser.getLastDmccMessage());
                    mParser.reset();
                }
            }

            // Reached either after the bulk copy has used up the chunk or after the previous byte
            // was the chunk's last.
            if (dataIndex >= data.length) {
                // We have finished processing the read buffer. There isn't more data.
                return;
            }

            // A byte the parser cannot place puts it in ERROR; that byte is reported as
            // off-protocol, and parsing goes on with the next one.
            mParser.parseByte(data[dataIndex]);
            if (mParser.getState() == DmccParser.DmccParserState.ERROR) {
                mEventDispatcher.raiseOffProtocolByteReceivedEvent(this, data[dataIndex]);
            }

            // The header is complete here. The size is reset first, so a message without binary
            // data keeps a size of 0 and no bytes from an earlier message carry over.
            if (mParser.getState() == DmccParser.DmccParserState.FOOTER_LF) {
                // We just reached the end of the header and found "\n"

                // Let's reset the BinaryDataSize
                mParser.setTotalBinaryDataSize(0);

                // Check if we need to set BinaryDataSize depending on the response status code.
                // If a binary data transfer follows, the payload holds its size, so the
                // parser state is set accordingly later

                boolean setBinaryDataSize = false;
                DmccResponseStatusCode code = mParser.getLastDmccMessage().getResponseStatusCode();

                // These auto-response types always carry a binary payload whose length is given by
                // the header payload. READ_STRING does so only in the mode set by
                // mExpectReadStringAsResponse.
                switch (code) {
                    case XML_RESULT:
                    case XML_STATISTICS:
                    case IMAGE:
                    case IMAGE_GRAPHICS:
                    case CODE_QUALITY_DATA:
                    case STATUS_EVENT:
                        setBinaryDataSize = true;
                        break;
                    case READ_STRING:
                        setBinaryDataSize = mExpectReadStringAsResponse;
                        break;
                }


                // The payload has to be a decimal byte count here; any other text makes
                // Integer.parseInt throw a NumberFormatException.
                if (setBinaryDataSize) {
                    mParser.setTotalBinaryDataSize(Integer.parseInt(mParser.getLastDmccMessage().getPayLoad()));
                } else if (mParser.getLastDmccMessage().getResponseStatusCode() == DmccResponseStatusCode.NO_ERROR) {
                    // A NO_ERROR reply carries binary data only when its still-pending command
                    // asked for a binary response, as the live-image requests do.
                    CommandInfo commandInfo = mPendingCommands.get(mParser.getLastDmccMessage().getCommandId());
                    if (commandInfo != null && commandInfo.getExpectBinaryResponse()) {
                        mParser.setTotalBinaryDataSize(Integer.parseInt(mParser.getLastDmccMessage().getPayLoad()));
                    }
                }

                // If the parser is then in BINARY_DATA, the next pass of the loop takes the
                // bulk-copy path above.
                mParser.setExpectedBinaryDataSize(mParser.getTotalBinaryDataSize());

                if (mParser.getState() == DmccParser.DmccParserState.BINARY_DATA) {
                    mEventDispatcher.raiseBinaryDataTransferProgressEvent(this, TransferDirection.Incoming, mParser.getTotalBinaryDataSize(), 0);
                }
            }

            // Progress is reported when the index into the current chunk is a multiple of 4096,
            // such as 0, 4096 or 8192, so progress follows chunk offsets rather than message
            // offsets.
            if (mParser.getState() == DmccParser.DmccParserState.BINARY_DATA && dataIndex % 4096 == 0) {
                mEventDispatcher.raiseBinaryDataTransferProgressEvent(this, TransferDirection.Incoming, mParser.getTotalBinaryDataSize(), mParser.getLastDmccMessage().getBinaryData().size());
            }

            // A message that needs no binary data ends here; one that does is finished by the
            // bulk-copy branch above instead.
            if (mParser.getState() == DmccParser.DmccParserState.AT_MESSAGE_END) {
                // We have finished reading this message
                if (mParser.getTotalBinaryDataSize() > 0) {
                    mEventDispatcher.raiseBinaryDataTransferProgressEvent(this, TransferDirection.Incoming, mParser.getTotalBinaryDataSize(), mParser.getTotalBinaryDataSize());
                }
                processIncomingMessage(mParser.getLastDmccMessage());
                mParser.reset();
            }

            dataIndex++;
        }
    }

    /**
     * Copies the parsed message into a DmccResponse, turning the binary buffer into a byte array,
     * then dispatches it according to its command id.
     */
    private void processIncomingMessage(final DmccMessage dmccMessage) {
        DmccResponse response = new DmccResponse();
        response.setCommandId(dmccMessage.getCommandId());
        response.setResponseId(dmccMessage.getResponseId());
        response.setStatus(dmccMessage.getResponseStatusCode());
        response.setPayLoad(dmccMessage.getPayLoad());
        response.setBinaryData(dmccMessage.getBinaryData().toByteArray());

        // This test comes first, so the -1 that mAccessoryCloseCommandId holds when idle can never
        // match a real reply.
        if (response.getCommandId() == -1) {
            // Automatic responses
            processAutoResponse(response);
        } else if (response.getCommandId() == mAccessoryCloseCommandId) {
            // In case of a USB Accessory connection, this is the response to SESSION.CLOSE.
            // So we stop the reader thread and start the disconnect thread, which fires the needed events.
            mReaderTask.forceStop();
            // Running on the reader thread, forceStop only clears the flag, so the loop ends after
            // this chunk's parse returns, and the DisconnectThread can then close the connector.
            mAccessoryCloseCommandId = -1;
            new DisconnectThread(this).start();
        } else {
            // If we have a commandId associated, this is a command response
            processCommandResponse(response);
        }
    }

    /**
     * Statuses not listed here are logged and otherwise ignored.
     */
    private void processAutoResponse(final DmccResponse response) {
        log("processAutoResponse", String.format("Processing auto-response - CommandID = %d, Status = %d", response.getCommandId(), response.getStatus().getValue()));

        switch (response.getStatus()) {
            case XML_RESULT:
                processIncomingXmlResult(response);
                break;
            case XML_STATISTICS:
                processIncomingXmlStatistics(response);
                break;
            case IMAGE:
                processIncomingImage(response);
                break;
            case IMAGE_GRAPHICS:
                processIncomingImageGraphics(response);
                break;
            case CODE_QUALITY_DATA:
                processIncomingCodeQualityData(response);
                break;
            case STATUS_EVENT:
                processIncomingStatusEvent(response);
                break;
            case READ_STRING:
                processIncomingReadString(response);
                break;
            case TRAINIG_RESULT:
                processIncomingTrainingResult(response);
                break;
        }
    }

    /**
     * Maps each device status to the result of the command: NO_ERROR completes it with the
     * response, and every other status fails it with a matching exception, falling back to
     * UnknownErrorException for codes without one.
     */
    private void processCommandResponse(final DmccResponse response) {
        // Remove, not get, so each command is completed only once. A reply that finds no entry is
        // only logged, because the command has already left the map.
        CommandInfo commandInfo = mPendingCommands.remove(response.getCommandId());

        if (commandInfo != null) {
            switch (response.getStatus()) {
                case NO_ERROR:
                    log("processCommandResponse", String.format("Completing command [#%d]", response.getCommandId()));
                    commandInfo.setComplete(response);
                    break;
                case INVALID_COMMAND:
                    log("processCommandResponse", String.format("Completing command [#%d] with error.", response.getCommandId()));
                    commandInfo.setError(new InvalidCommandException(commandInfo.getCommand()));
                    break;
                case INVALID_PARAM_OR_MISSING_FEATURE:
                    log("processCommandResponse", String.format("Completing command [#%d] with error.", response.getCommandId()));
                    commandInfo.setError(new InvalidParameterException(commandInfo.getCommand()));
                    break;
                case PARAMETER_REJECTED:
                    log("processCommandResponse", String.format("Completing command [#%d] with error.", response.getCommandId()));
                    commandInfo.setError(new ParameterRejectedException(commandInfo.getCommand()));
                    break;
                case READER_OFFLINE:
                    log("processCommandResponse", String.format("Completing command [#%d] with error.", response.getCommandId()));
                    commandInfo.setError(new SystemOfflineException(commandInfo.getCommand()));
                    break;
                case INCORRECT_CHECKSUM:
                    log("processCommandResponse", String.format("Completing command [#%d] with error.", response.getCommandId()));
                    commandInfo.setError(new IncorrectChecksumException(commandInfo.getCommand()));
                    break;
                default:
                    log("processCommandResponse", String.format("Completing command [#%d] with error.", response.getCommandId()));
                    commandInfo.setError(new UnknownErrorException(commandInfo.getCommand()));
                    break;
            }
        } else {
            log("processCommandResponse", String.format("Response to command [#%d] arrived too late, ignoring response.", response.getCommandId()));
        }
    }

    /**
     * In binary mode the text is decoded from the binary data using mCharset, and decoding errors
     * stop the event from being raised. In payload mode the header payload is passed on as it is.
     */
    private void processIncomingReadString(final DmccResponse response) {
        if (mExpectReadStringAsResponse) {
            try {
                String readString = new String(response.getBinaryData(), mCharset.name());
                mEventDispatcher.raiseReadStringArrivedEvent(this, response.getResponseId(), readString);
            } catch (Exception ignored) {
            }
        } else {
            mEventDispatcher.raiseReadStringArrivedEvent(this, response.getResponseId(), response.getPayLoad());
        }
    }

    /**
     * If decoding throws, the result is dropped without raising any event; the XML statistics and
     * image graphics handlers below work the same way.
     */
    private void processIncomingXmlResult(final DmccResponse response) {
        try {
            String resultXml = new String(response.getBinaryData(), mCharset.name());
            mEventDispatcher.raiseXmlResultArrivedEvent(this, response.getResponseId(), resultXml);
        } catch (Exception ignored) {
        }
    }

    private void processIncomingXmlStatistics(final DmccResponse response) {
        try {
            String statistics = new String(response.getBinaryData(), mCharset.name());
            mEventDispatcher.raiseXmlStatisticsArrivedEvent(this, statistics);
        } catch (Exception ignored) {
        }
    }

    /**
     * BitmapFactory.decodeByteArray returns null for bytes it cannot decode, so listeners can
     * receive a null image.
     */
    private void processIncomingImage(final DmccResponse response) {
        mEventDispatcher.raiseImageArrivedEvent(this, response.getResponseId(), getImageFromDmccResponse(response));
    }

    private void processIncomingImageGraphics(final DmccResponse response) {
        try {
            String imageGraphicsXml = new String(response.getBinaryData(), mCharset.name());
            mEventDispatcher.raiseImageGraphicsArrivedEvent(this, response.getResponseId(), imageGraphicsXml);
        } catch (Exception ignored) {
        }
    }

    /**
     * The result text comes from the header payload, not from binary data, because TRAINIG_RESULT
     * is not among the sized types in parseReadBuffer.
     */
    private void processIncomingTrainingResult(final DmccResponse response) {
        mEventDispatcher.raiseTrainingResultArrivedEvent(this, response.getPayLoad());
    }


    /**
     * This String constructor takes a Charset and throws no checked exception, so no try block is
     * needed.
     */
    private void processIncomingCodeQualityData(final DmccResponse response) {
        mEventDispatcher.raiseCodeQualityDataArrivedEvent(this, new String(response.getBinaryData(), mCharset));
    }

    /**
     * Status events reporting the connection going online or offline raise their own events. Any
     * other status event, including one without that element, is passed on as raw XML. If the XML
     * cannot be parsed, nothing is raised.
     */
    private void processIncomingStatusEvent(final DmccResponse response) {
        try {
            String statusEventXml = new String(response.getBinaryData(), mCharset.name());

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Reject DOCTYPE declarations where the parser supports it
            try {
                // Parsers that do not know this feature throw ParserConfigurationException; that
                // is ignored, and parsing goes ahead with the default settings.
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
            }
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document statusEvent = builder.parse(new InputSource(new StringReader(statusEventXml)));
            XPathFactory xPathfactory = XPathFactory.newInstance();
            XPath xPath = xPathfactory.newXPath();
            // A relative path evaluated against the document node, so it only matches when the
            // root element is named event.
            XPathExpression expression = xPath.compile("event/connection/status");
            Node status = (Node) expression.evaluate(statusEvent, XPathConstants.NODE);

            if (status != null) {
                // Lower-cased with Locale.US so the comparison does not depend on the device's
                // default locale; both "Online" and "ONLINE" match.
                if ("online".equals(status.getTextContent().toLowerCase(Locale.US))) {
                    mEventDispatcher.raiseSystemWentOnlineEvent(this);
                } else if ("offline".equals(status.getTextContent().toLowerCase(Locale.US))) {
                    mEventDispatcher.raiseSystemWentOfflineEvent(this);
                } else {
                    mEventDispatcher.raiseStatusEventArrivedEvent(this, statusEventXml);
                }
            } else {
                mEventDispatcher.raiseStatusEventArrivedEvent(this, statusEventXml);
            }
        } catch (Exception ignored) {
        }
    }

    private Bitmap getImageFromDmccResponse(final DmccResponse response) {
        return BitmapFactory.decodeByteArray(response.getBinaryData(), 0, response.getBinaryData().length);
    }

    /**
     * The writer is stopped first so no new command can become pending while the map is emptied.
     * Every waiting caller, including threads blocked in sendCommandInternalSync, gets an
     * OperationCanceledException.
     */
    private void cleanupConnection() {

        mWriterExecutor.shutdownNow();

        // Iterating a Collections.synchronizedMap view needs the map's own lock held by hand; the
        // map's methods lock only one call at a time.
        synchronized (mPendingCommands) {
            for (CommandInfo commandInfo : mPendingCommands.values()) {
                commandInfo.setError(new OperationCanceledException(commandInfo.getCommand()));
            }
            mPendingCommands.clear();
        }

        mReaderExecutor.shutdownNow();
    }

    public static String getVersion() {
        return "1.3.1 (38)";
    }

    /**
     * Runs the blocking connector shutdown away from the caller's thread, which may be the reader
     * thread itself.
     */
    private class DisconnectThread extends Thread {

        private final DataManSystem mDataManSystem;

        public DisconnectThread(DataManSystem dms) {
            super("DMSDisconnectThread");
            mDataManSystem = dms;
        }

        @Override
        public void run() {

            // Only a successful connector disconnect cleans up and raises the disconnected event.
            // Otherwise the state is only reset, and the executors and pending commands are left
            // as they are.
            if (mConnector.disconnect()) {
                cleanupConnection();
                mConnectionState = ConnectionState.Disconnected;
                mEventDispatcher.raiseDisconnectedEvent(mDataManSystem);
            } else {
                mConnectionState = ConnectionState.Disconnected;
            }
        }
    }

    /**
     * Loops on blocking reads until the stream ends or forceStop is called, restarting the
     * heartbeat timer and parsing each chunk on this thread.
     */
    private class ReaderTask implements Runnable {

        private boolean running = true;

        @Override
        public void run() {
            log("ReaderThread.run", "Starting main loop...");

            int bytesRead;
            // Chunks of up to this many bytes are read; a larger message simply spans several
            // reads thanks to the parser's state.
            byte[] readBuffer = new byte[32767];

            while (running) {
                bytesRead = mConnector.read(readBuffer, 0, readBuffer.length);

                // A result of -1 or 0 ends the loop and calls disconnect(). Since running is false
                // by then, the USB accessory path skips SESSION.CLOSE and starts the
                // DisconnectThread directly.
                if (bytesRead == -1) {
                    log("ReaderThread.run", "Stream closed with an error.");
                    running = false;
                    disconnect();
                    break;
                } else if (bytesRead == 0) {
                    log("ReaderThread.run", "Stream closed (0 bytes read)");
                    running = false;
                    disconnect();
                    break;
                }

                // Any incoming data counts as activity: the pending heartbeat is pushed back by
                // one full interval.
                cancelHeartbeat();
                if (mHeartbeatEnabled) {
                    startHeartbeat();
                }

                // Trimmed to the bytes actually read, because parseReadBuffer treats data.length
                // as the end of the chunk.
                byte[] data = Arrays.copyOf(readBuffer, bytesRead);
                parseReadBuffer(data);
            }

            log("ReaderThread.run", "Finished.");
        }

        /**
         * Only makes the while loop stop at its next check; a read already underway is not
         * interrupted.
         */
        void forceStop() {
            this.running = false;
        }
    }

    /**
     * Each command is written whole on the single writer thread, so header and binary data from
     * different commands never interleave on the wire.
     */
    private class WriterTask implements Runnable {

        private CommandInfo mCommandInfo;

        private WriterTask(CommandInfo commandInfo) {
            mCommandInfo = commandInfo;
        }

        @Override
        public void run() {
            // Pending before it is written, so that an answer that arrives at once finds it.
            mPendingCommands.put(mCommandInfo.getId(), mCommandInfo);
            // Only a failed write removes the entry again and fails the command at once; a
            // successful one waits for its reply or its timeout.
            Exception writeError = writeCommand();

            if (writeError != null) {
                log("WriterTask.run", String.format("Command \"%s\" [#%d] could not be sent.", mCommandInfo.getCommand(), mCommandInfo.getId()));
                mPendingCommands.remove(mCommandInfo.getId());
                mCommandInfo.setError(writeError);
            } else {
                // CommandInfo itself is the Runnable run when the timeout expires; the timer
                // starts after the write finishes, not when the command was queued.
                mTimeoutExecutor.schedule(mCommandInfo, mCommandInfo.getTimeout(), TimeUnit.MILLISECONDS);
            }
        }

        private Exception writeCommand() {
            try {
                String extraHeaderData = mExtraHeaderData != null && !mExtraHeaderData.isEmpty() ? ";" + mExtraHeaderData : "";
                // Example: command id 7, no extra header data and command GET DEVICE.TYPE give the
                // line ||0:7;1>GET DEVICE.TYPE followed by CR LF. With extra header data abc, it
                // becomes ||0:7;1;abc>GET DEVICE.TYPE.
                String msg = String.format("||0:%s;1%s>%s\r\n", mCommandInfo.getId(), extraHeaderData, mCommandInfo.getCommand());
                log("WriterTask.writeCommand", String.format("Sending command [#%d] to wire: ", mCommandInfo.getId()) + msg.replace("\r\n", ""));

                // Write command to stream
                byte[] msgBytes = msg.getBytes(mCharset);
                // Encoded with mCharset, so commands holding characters outside that charset are
                // not sent as typed.
                mConnector.write(msgBytes, 0, msgBytes.length);

                // Write binary data to stream
                if (mCommandInfo.getBinaryData() != null) {
                    // Sent in slices of at most 2048 bytes: 5000 bytes go out as 2048, 2048 and
                    // 904.
                    byte[] fixedSizeBuffer = new byte[2048];
                    InputStream binaryDataStream = new ByteArrayInputStream(mCommandInfo.getBinaryData());
                    int dataLength = 0;
                    while ((dataLength = binaryDataStream.read(fixedSizeBuffer)) > 0) {
                        mConnector.write(fixedSizeBuffer, 0, dataLength);
                    }
                    binaryDataStream.close();
                }
            } catch (Exception e) {
                return e;
            }

            return null;
        }
    }

    /**
     * One heartbeat probe. Success needs no handling here, because the reply itself passes through
     * the reader loop, which schedules the next heartbeat.
     */
    private class HeartbeatTask implements Runnable {

        @Override
        public void run() {
            // The probe uses the heartbeat interval as its command timeout, so a reply slower than
            // one interval counts as missed.
            sendCommand("GET DEVICE.TYPE", null, mHeartbeatInterval, false, new OnResponseReceivedListener() {
                @Override
                public void onResponseReceived(DataManSystem dataManSystem, DmccResponse response) {
                    // Runs when the callback is given a status other than NO_ERROR, which raises
                    // the missed event.
                    if (response.getStatus() != DmccResponseStatusCode.NO_ERROR) {
                        mEventDispatcher.raiseHeartbeatResponseMissedEvent(dataManSystem);

                        // Reset heartbeat timer if needed (elapsed time since last operation greater than interval)
                        if (mHeartbeatEnabled && (new Date().getTime() - mConnector.getLastOperationTime().getTime()) > mHeartbeatInterval) {
                            // Example with an interval of 2000 ms: if the last connector operation
                            // was 2500 ms ago, the next probe is scheduled; if it was 1500 ms ago,
                            // it is not.
                            startHeartbeat();
                        }
                    }
                }
            });
        }
    }

    /**
     * Callback interfaces for the setters above. Each listener gets this DataManSystem as its
     * first argument.
     */
    public interface OnConnectedListener {
        public void onConnected(DataManSystem dataManSystem);
    }

    public interface OnConnectionErrorListener {
        public void onConnectionError(DataManSystem dataManSystem, Exception ex);
    }

    public interface OnDisconnectedListener {
        public void onDisconnected(DataManSystem dataManSystem);
    }

    /**
     * For incoming data, the transferred count starts at 0 when a binary payload begins and equals
     * totalBytes when it ends.
     */
    public interface OnBinaryDataTransferProgressListener {
        public void onBinaryDataTransferProgress(DataManSystem dataManSystem, TransferDirection direction, int totalBytes, int bytesTransferred);
    }

    /**
     * Receives each byte that left the parser in its ERROR state.
     */
    public interface OnOffProtocolByteReceivedListener {
        public void onOffProtocolByteReceived(DataManSystem dataManSystem, byte data);
    }

    /**
     * responseId comes from the message header. The text is either the decoded binary data or the
     * payload, depending on getExpectReadStringAsResponse.
     */
    public interface OnReadStringArrivedListener {
        public void onReadStringArrived(DataManSystem dataManSystem, int responseId, String readString);
    }

    public interface OnXmlResultArrivedListener {
        public void onXmlResultArrived(DataManSystem dataManSystem, int responseId, String xmlResult);
    }

    public interface OnXmlStatisticsArrivedListener {
        public void onXmlStatisticsArrived(DataManSystem dataManSystem, String xmlStatistics);
    }

    /**
     * image is null when the received bytes could not be decoded.
     */
    public interface OnImageArrivedListener {
        public void onImageArrived(DataManSystem dataManSystem, int responseId, Bitmap image);
    }

    public interface OnImageGraphicsArrivedListener {
        public void onImageGraphicsArrived(DataManSystem dataManSystem, int responseId, String imageGraphics);
    }

    public interface OnTrainingResultArrivedListener {
        public void onTrainingResultArrived(DataManSystem dataManSystem, String trainingResult);
    }

    public interface OnCodeQualityDataArrivedListener {
        public void onCodeQualityDataArrived(DataManSystem dataManSystem, String codeQualityData);
    }

    public interface OnStatusEventArrivedListener {
        public void onStatusEventArrived(DataManSystem dataManSystem, String statusEventData);
    }

    public interface OnSystemWentOnlineListener {
        public void onSystemWentOnline(DataManSystem dataManSystem);
    }

    public interface OnSystemWentOfflineListener {
        public void onSystemWentOffline(DataManSystem dataManSystem);
    }

    public interface OnHeartbeatResponseMissedListener {
        public void onHeartbeatResponseMissed(DataManSystem dataManSystem);
    }

    /**
     * Callback for sendCommand. It is handed the DmccResponse built from the matching reply; the
     * callers in this class check its status before using it.
     */
    public interface OnResponseReceivedListener {
        public void onResponseReceived(DataManSystem dataManSystem, DmccResponse dmccResponse);
    }

    /**
     * image is null when the live-image mode could not be set or a frame failed or could not be
     * decoded.
     */
    public interface OnLiveImageArrivedListener {
        public void onLiveImageArrived(DataManSystem dataManSystem, Bitmap image);
    }

}
