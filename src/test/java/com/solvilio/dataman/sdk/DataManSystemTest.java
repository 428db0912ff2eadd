/*
 * Drives DataManSystem over Ethernet against a DataManReaderStandIn that each test starts on a
 * free loopback port and closes afterwards. listen turns every system callback into an item in one
 * shared queue, as a string or as the exception or image it carries, so a test checks the order of
 * events by taking them one at a time with next. next polls while idling the main looper, because
 * a system built without a Handler delivers there, while systems built with mHandler deliver on
 * that handler's own thread. The static helpers handler, listen, next, send and assertStandInImage
 * are also used by the USB tests.
 */
package com.solvilio.dataman.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.solvilio.dataman.sdk.exceptions.IncorrectChecksumException;
import com.solvilio.dataman.sdk.exceptions.InvalidCommandException;
import com.solvilio.dataman.sdk.exceptions.OperationCanceledException;
import com.solvilio.dataman.sdk.exceptions.ParameterRejectedException;
import com.solvilio.dataman.sdk.exceptions.SystemOfflineException;
import com.solvilio.dataman.sdk.exceptions.UnknownErrorException;

import dataman.DataManReaderStandIn;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.InvalidParameterException;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.IntSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataManSystemTest {

    /**
     * JUnit makes a new instance for each test, so a reader setting such as failNextCommand or
     * setSilent made in one test never reaches another.
     */
    private final DataManReaderStandIn mReader = new DataManReaderStandIn();
    /**
     * Shared by every system a test wires up through connected or listen, so events from two
     * systems land in one ordered queue.
     */
    private final BlockingQueue<Object> mEvents = new LinkedBlockingQueue<>();
    private Handler mHandler;
    private int mPort;

    @Before
    public void setUp() throws IOException {
        mHandler = handler();
        // Port 0 lets the reader pick a free port; the port it returns is the one every
        // createDataManSystemOverEthernet call here connects to.
        mPort = mReader.listen(0);
    }

    @After
    public void tearDown() throws IOException {
        // Closing in tearDown releases the listening socket even when a test fails.
        mReader.close();
    }

    /** A Handler on a thread of its own, where a system delivers its events while a test waits. */
    public static Handler handler() {
        // Events are delivered on this new thread, not on the test thread, which stays blocked in
        // next while they arrive.
        HandlerThread thread = new HandlerThread("events");
        thread.start();
        return new Handler(thread.getLooper());
    }

    /** Puts each event of the system in the queue, as text or as the object it carries. */
    static void listen(DataManSystem system, BlockingQueue<Object> events) {
        // Strings carry the listener's arguments, so a wrong id, text or XML fails the equality
        // checks; connection errors and images are queued as objects so tests can use instanceof
        // and size checks.
        system.setOnConnectedListener(s -> events.add("connected"));
        system.setOnConnectionErrorListener((s, ex) -> events.add(ex));
        system.setOnDisconnectedListener(s -> events.add("disconnected"));
        system.setOnReadStringArrivedListener((s, id, text) -> events.add("read string #" + id + " " + text));
        system.setOnXmlResultArrivedListener((s, id, xml) -> events.add("xml result " + xml));
        system.setOnXmlStatisticsArrivedListener((s, xml) -> events.add("xml statistics " + xml));
        system.setOnImageArrivedListener((s, id, image) -> events.add(image));
        system.setOnImageGraphicsArrivedListener((s, id, graphics) -> events.add("image graphics " + graphics));
        system.setOnTrainingResultArrivedListener((s, result) -> events.add("training result " + result));
        system.setOnCodeQualityDataArrivedListener((s, data) -> events.add("code quality " + data));
        system.setOnStatusEventArrivedListener((s, xml) -> events.add("status event " + xml));
        system.setOnSystemWentOnlineListener(s -> events.add("online"));
        system.setOnSystemWentOfflineListener(s -> events.add("offline"));
        system.setOnHeartbeatResponseMissedListener(s -> events.add("heartbeat missed"));
    }

    /** The next item, running the main looper meanwhile for the systems that deliver there. */
    static <T> T next(BlockingQueue<T> queue) throws InterruptedException {
        // Up to 1000 rounds of a 10 ms poll, so a missing event fails after roughly ten seconds
        // instead of hanging the test.
        for (int i = 0; i < 1000; i++) {
            // Under Robolectric the main looper runs queued tasks only when told to, so without
            // this idle a system without a Handler would never reach the queue.
            shadowOf(Looper.getMainLooper()).idle();
            T item = queue.poll(10, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (item != null) {
                return item;
            }
        }
        throw new AssertionError("nothing arrived");
    }

    /** The reader stand-in's image is 16 by 12 pixels. */
    public static void assertStandInImage(Object image) {
        assertEquals(16, ((Bitmap) image).getWidth());
        assertEquals(12, ((Bitmap) image).getHeight());
    }

    /**
     * The callback gets the DmccResponse whatever its status, so send also returns error and
     * timeout replies for the test to inspect.
     */
    static DmccResponse send(DataManSystem system, String command) throws InterruptedException {
        BlockingQueue<DmccResponse> responses = new LinkedBlockingQueue<>();
        system.sendCommand(command, (s, response) -> responses.add(response));
        return next(responses);
    }

    static InetAddress loopback() throws IOException {
        return InetAddress.getByName("127.0.0.1");
    }

    /**
     * Listeners are attached before connect so the connected event cannot be missed; the method
     * returns only after that event has arrived.
     */
    private DataManSystem connected() throws Exception {
        DataManSystem system = DataManSystem.createDataManSystemOverEthernet(loopback(), mPort, mHandler);
        listen(system, mEvents);
        system.connect();
        assertEquals("connected", next(mEvents));
        return system;
    }

    @Test
    public void connectsOverEthernetAndSendsTheConnectCommands() throws Exception {
        assertEquals("1.3.1 (38)", DataManSystem.getVersion());
        // The same steps run for a system that delivers on the main looper (no Handler) and one
        // that delivers on mHandler, both posting into the same queue.
        for (DataManSystem system : new DataManSystem[] {DataManSystem.createDataManSystemOverEthernet(loopback(), mPort),
                DataManSystem.createDataManSystemOverEthernet(loopback(), mPort, mHandler)}) {
            listen(system, mEvents);
            assertTrue(system.connect());
            assertFalse("a second connect is refused while connecting", system.connect());
            assertEquals("connected", next(mEvents));
            assertEquals(ConnectionState.Connected, system.getState());
            // The reader reports back what these settings were set to, so the three reads check
            // that connecting sent them with these values.
            assertEquals("1", send(system, "GET COM.DMCC-RESPONSE").getPayLoad());
            assertEquals("1", send(system, "GET COM.DMCC-HEADER").getPayLoad());
            assertEquals("255", send(system, "GET COM.DMCC-EVENT").getPayLoad());
            system.disconnect();
            assertEquals("disconnected", next(mEvents));
        }
    }

    @Test
    public void refusedLoginOrNoReaderGivesConnectionError() throws Exception {
        // Without a port the default one is asked, where no reader listens on this machine.
        for (DataManSystem system : new DataManSystem[] {DataManSystem.createDataManSystemOverEthernet(loopback()),
                DataManSystem.createDataManSystemOverEthernet(loopback(), mHandler),
                DataManSystem.createDataManSystemOverEthernet(loopback(), mPort, mHandler)}) {
            listen(system, mEvents);
            // Both failures arrive the same way: an IOException handed to the connection-error
            // listener, after which the state is Disconnected.
            system.connect("admin", "not the password");
            assertTrue(next(mEvents) instanceof IOException);
            assertEquals(ConnectionState.Disconnected, system.getState());
        }
    }

    @Test
    public void sendCommandInEachFormAnswersWithThePayload() throws Exception {
        DataManSystem system = connected();
        // The one-argument form gives no callback; the GET that follows reads back the value it
        // set.
        system.sendCommand("SET SYMBOL.DATAMATRIX ON");
        AtomicInteger answers = new AtomicInteger();
        BlockingQueue<DmccResponse> responses = new LinkedBlockingQueue<>();
        // The arguments after the command are binary data (none here), a timeout in ms, a flag
        // that is true only for the echo below, whose answer carries binary data, and the
        // callback.
        system.sendCommand("GET SYMBOL.DATAMATRIX", null, 500, false, (s, response) -> {
            answers.incrementAndGet();
            responses.add(response);
        });
        DmccResponse response = next(responses);
        assertEquals(DmccResponseStatusCode.NO_ERROR, response.getStatus());
        assertEquals("ON", response.getPayLoad());
        // Sleeping past the 500 ms timeout would expose a timer still armed after the answer,
        // which would call the callback a second time.
        Thread.sleep(800);
        assertEquals("the timeout after the answer answers nothing", 1, answers.get());

        BlockingQueue<String> progress = new LinkedBlockingQueue<>();
        system.setOnBinaryDataTransferProgressListener((s, direction, total, done) -> progress.add(direction + " " + done + "/" + total));
        byte[] data = new byte[10000];
        // A fixed seed gives the same 10000 bytes on every run, so a failure repeats.
        new Random(7).nextBytes(data);
        // The byte count is named in the command text; the reader returns the same bytes, and its
        // payload is that count.
        system.sendCommand("DATA.ECHO " + data.length, data, 5000, true, (s, echo) -> responses.add(echo));
        DmccResponse echo = next(responses);
        assertEquals("10000", echo.getPayLoad());
        assertArrayEquals(data, echo.getBinaryData());
        // The first report comes before any byte has arrived; later reports are taken until the
        // full count, however many steps the transfer took, and next fails if the final one never
        // comes.
        assertEquals("Incoming 0/10000", next(progress));
        String last;
        do {
            last = next(progress);
        } while (!last.equals("Incoming 10000/10000"));
    }

    @Test
    public void errorStatusesGiveTheirExceptionsAndNoAnswerATimeout() throws Exception {
        DataManSystem system = connected();
        Map<DmccResponseStatusCode, Class<?>> errors = new LinkedHashMap<>();
        errors.put(DmccResponseStatusCode.INVALID_COMMAND, InvalidCommandException.class);
        errors.put(DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE, InvalidParameterException.class);
        errors.put(DmccResponseStatusCode.PARAMETER_REJECTED, ParameterRejectedException.class);
        errors.put(DmccResponseStatusCode.READER_OFFLINE, SystemOfflineException.class);
        errors.put(DmccResponseStatusCode.INCORRECT_CHECKSUM, IncorrectChecksumException.class);
        errors.put(DmccResponseStatusCode.UNIDENTIFIED_ERROR, UnknownErrorException.class);
        for (Map.Entry<DmccResponseStatusCode, Class<?>> error : errors.entrySet()) {
            // Only the next command gets this status, and the exception's message is the text of
            // the command that failed.
            mReader.failNextCommand(error.getKey());
            DmccResponse response = send(system, "GET DEVICE.TYPE");
            assertEquals(error.getKey(), response.getStatus());
            assertEquals(error.getValue(), response.getException().getClass());
            assertEquals("GET DEVICE.TYPE", response.getException().getMessage());
        }
        // An unknown command and an unknown setting, which the reader rejects without being told
        // to, map to the same exceptions as the forced statuses.
        assertEquals(InvalidCommandException.class, send(system, "NO.SUCH-COMMAND").getException().getClass());
        assertEquals(InvalidParameterException.class, send(system, "GET NO.SUCH-SETTING").getException().getClass());

        // From here the reader answers nothing, so only the 200 ms timeout can end this command.
        mReader.setSilent(true);
        BlockingQueue<DmccResponse> responses = new LinkedBlockingQueue<>();
        system.sendCommand("GET DEVICE.TYPE", null, 200, false, (s, response) -> responses.add(response));
        DmccResponse timedOut = next(responses);
        assertTrue(timedOut.getException() instanceof TimeoutException);
        assertNotEquals(DmccResponseStatusCode.NO_ERROR, timedOut.getStatus());
        // The timeout also removes the command from the pending list.
        assertTrue(system.getPendingCommands().isEmpty());
    }

    @Test
    public void resultsAndStatusEventsReachTheirListeners() throws Exception {
        DataManSystem system = connected();
        // UTF-8 is set before any result so the non-ASCII strings decode intact.
        system.setCharset(StandardCharsets.UTF_8);
        // Each row holds the status the reader sends, its text and the expected event. The first
        // string has a backslash, a pipe and a newline, which a text frame carries as escapes;
        // status events whose connection status reads Online or offline become the online and
        // offline events, and any other status event reaches the status-event listener with its
        // whole XML.
        String[][] results = {
                {"READ_STRING", "4006\\381|33\n", "read string #1 4006\\381|33\n"},
                {"READ_STRING", "Maße 7×3 ✓", "read string #2 Maße 7×3 ✓"},
                {"XML_RESULT", "<result>4006381</result>", "xml result <result>4006381</result>"},
                {"XML_STATISTICS", "<stats/>", "xml statistics <stats/>"},
                {"IMAGE_GRAPHICS", "<svg/>", "image graphics <svg/>"},
                {"CODE_QUALITY_DATA", "<quality grade=\"A\"/>", "code quality <quality grade=\"A\"/>"},
                {"TRAINIG_RESULT", "trained", "training result trained"},
                {"STATUS_EVENT", "<event><connection><status>Online</status></connection></event>", "online"},
                {"STATUS_EVENT", "<event><connection><status>offline</status></connection></event>", "offline"},
                {"STATUS_EVENT", "<event><connection><status>busy</status></connection></event>", "status event <event><connection><status>busy</status></connection></event>"},
                {"STATUS_EVENT", "<event><trigger/></event>", "status event <event><trigger/></event>"}};
        for (String[] result : results) {
            mReader.sendResult(DmccResponseStatusCode.valueOf(result[0]), result[1]);
            assertEquals(result[2], next(mEvents));
        }
        mReader.sendResult(DmccResponseStatusCode.IMAGE, DataManReaderStandIn.image());
        assertStandInImage(next(mEvents));

        system.disconnect();
        assertEquals("disconnected", next(mEvents));
        system.connect();
        assertEquals("connected", next(mEvents));
        mReader.sendResult(DmccResponseStatusCode.READ_STRING, "Maße 7×3 ✓");
        // Twelve results came before the reconnect (eleven rows plus the image), so #13 shows that
        // read-string ids keep counting across a reconnect instead of starting again at 1.
        assertEquals("read string #13 Maße 7×3 ✓", next(mEvents));

        // With the reader sending the read string as binary data and the system expecting it as a
        // response, text that contains CR LF, the frame footer, still arrives whole, with the next
        // id, #14.
        system.setExpectReadStringAsResponse(true);
        mReader.setReadStringAsBinary(true);
        mReader.sendResult(DmccResponseStatusCode.READ_STRING, "line 1\r\nline 2");
        assertEquals("read string #14 line 1\r\nline 2", next(mEvents));
    }

    @Test
    public void resultTypesAreSentOnConnectAndWhenSet() throws Exception {
        DataManSystem system = DataManSystem.createDataManSystemOverEthernet(loopback(), mPort, mHandler);
        listen(system, mEvents);
        // Result types set before connect are sent while connecting; the GET then reads back the
        // stored value.
        system.setResultTypes(EnumSet.of(ResultType.ReadString, ResultType.Image));
        system.connect();
        assertEquals("connected", next(mEvents));
        assertEquals("9", send(system, "GET DATA.RESULT-TYPE").getPayLoad());
        // Setting them while connected sends the new value at once, which the next GET reads back.
        system.setResultTypes(EnumSet.of(ResultType.XmlResult, ResultType.ImageGraphics, ResultType.StatusEvent));
        assertEquals("146", send(system, "GET DATA.RESULT-TYPE").getPayLoad());
    }

    @Test
    public void liveImagesArriveUntilDisabled() throws Exception {
        DataManSystem system = connected();
        BlockingQueue<Object> images = new LinkedBlockingQueue<>();
        system.enableLiveImage(ImageFormat.Jpeg, ImageSize.Full, ImageQuality.High, (s, image) -> images.add(image));
        for (int i = 0; i < 3; i++) {
            assertStandInImage(next(images));
        }
        system.disableLiveImage();
        // Reading 0 shows that the disable command reached the reader.
        assertEquals("0", send(system, "GET LIVEIMG.MODE").getPayLoad());
        // Images already queued before the disable are dropped; only one arriving in the next 300
        // ms fails the test.
        images.clear();
        Thread.sleep(300);
        assertTrue(images.isEmpty());
    }

    @Test
    public void heartbeatAsksEachIntervalWhileIdleAndReportsAMissedAnswer() throws Exception {
        RecordingLogger logger = new RecordingLogger();
        // Counts heartbeat queries from the log, where each one shows up as a message ending with
        // the GET DEVICE.TYPE command it sends.
        IntSupplier asked = () -> (int) logger.messages.stream().filter(message -> message.endsWith("(GET DEVICE.TYPE)")).count();
        DataManSystem system = DataManSystem.createDataManSystemOverEthernet(loopback(), mPort, mHandler);
        system.setLogger(logger);
        listen(system, mEvents);
        system.connect();
        assertEquals("connected", next(mEvents));
        system.enableHeartbeat(100);
        Thread.sleep(1000);
        // At 100 ms, about ten queries are due in one second; the range from 4 to 11 allows for
        // timer and thread scheduling slack.
        assertTrue("asked " + asked.getAsInt() + " times", asked.getAsInt() >= 4 && asked.getAsInt() <= 11);
        mReader.setSilent(true);
        // Once the reader stops answering, the next unanswered query raises heartbeat missed.
        assertEquals("heartbeat missed", next(mEvents));
        system.disableHeartbeat();
        // The first sleep lets a query already in flight be logged; after that the count must not
        // change for half a second.
        Thread.sleep(300);
        int before = asked.getAsInt();
        Thread.sleep(500);
        assertEquals(before, asked.getAsInt());
    }

    @Test
    public void disconnectCancelsPendingCommandsAndTheReaderClosingDisconnects() throws Exception {
        DataManSystem system = connected();
        mReader.setSilent(true);
        BlockingQueue<DmccResponse> responses = new LinkedBlockingQueue<>();
        // A 10 s timeout against a silent reader keeps the command pending until disconnect
        // cancels it.
        system.sendCommand("GET DEVICE.TYPE", null, 10000, false, (s, response) -> responses.add(response));
        // Waits until the command is actually pending, so disconnect is sure to find it.
        while (system.getPendingCommands().isEmpty()) {
            Thread.sleep(5);
        }
        system.disconnect();
        assertEquals("disconnected", next(mEvents));
        assertTrue(next(responses).getException() instanceof OperationCanceledException);
        assertEquals(ConnectionState.Disconnected, system.getState());
        // The two-argument form, sent while disconnected, must not produce even an error reply
        // within 100 ms.
        system.sendCommand("GET DEVICE.TYPE", (s, response) -> responses.add(response));
        Thread.sleep(100);
        assertTrue("no command is sent while disconnected", responses.isEmpty());

        mReader.setSilent(false);
        DataManSystem other = connected();
        // Closing the reader drops the connection from the reader's side; the system has to notice
        // this on its own and report disconnected.
        mReader.close();
        assertEquals("disconnected", next(mEvents));
        assertFalse(other.isConnected());
    }
}
