/*
 * Runs DataManSystem over a USB host connection and a USB accessory under Robolectric. For host
 * mode, reader builds and registers a device, and servedBy wraps the application context so that
 * every connection its UsbManager opens is wired to a DataManReaderStandIn, which reads what the
 * system writes and has its replies fed back as incoming data. The accessory test has no reader;
 * it relies on a FIFO that returns each written command as its own answer. Event checks reuse the
 * static helpers of DataManSystemTest.
 */
package com.solvilio.dataman.sdk;

import static com.solvilio.dataman.sdk.DataManSystemTest.handler;
import static com.solvilio.dataman.sdk.DataManSystemTest.listen;
import static com.solvilio.dataman.sdk.DataManSystemTest.next;
import static com.solvilio.dataman.sdk.DataManSystemTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;

import com.SelviTor.TDox.AppPeersTest;

import dataman.DataManReaderStandIn;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import mono.com.solvilio.dataman.sdk.DataManSystem_OnOffProtocolByteReceivedListenerImplementor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

@RunWith(RobolectricTestRunner.class)
public class UsbTest {

    private final BlockingQueue<Object> mEvents = new LinkedBlockingQueue<>();

    /** The app's context, but each device connection that its UsbManager opens is served by the reader. */
    private static Context servedBy(DataManReaderStandIn reader, List<ShadowUsbDeviceConnection> opened) {
        Context app = RuntimeEnvironment.getApplication();
        UsbManager serving = new UsbManager(app, null) {
            @Override
            public UsbDeviceConnection openDevice(UsbDevice device) {
                // The reader is hooked up only inside claimInterface, so no bytes flow before the
                // system claims an interface.
                return new UsbDeviceConnection(device) {
                    @Override
                    public boolean claimInterface(UsbInterface usbInterface, boolean force) {
                        boolean claimed = super.claimInterface(usbInterface, force);
                        ShadowUsbDeviceConnection line = shadowOf(this);
                        // The reader reads what the system sends from the shadow's outgoing
                        // stream, and each byte it writes is queued as incoming data for the
                        // system to read.
                        reader.serve(line.getOutgoingDataStream(), new OutputStream() {
                            @Override
                            public void write(int b) {
                                line.writeIncomingData(new byte[] {(byte) b});
                            }

                            @Override
                            public void write(byte[] b, int off, int len) {
                                // writeIncomingData takes a whole array, so the requested range is
                                // copied out first.
                                line.writeIncomingData(Arrays.copyOfRange(b, off, off + len));
                            }
                        });
                        // Kept so a test can inject bytes straight into this connection.
                        opened.add(line);
                        return claimed;
                    }
                };
            }
        };
        return new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                // Only USB_SERVICE is redirected; every other service comes from the real
                // application context.
                return Context.USB_SERVICE.equals(name) ? serving : super.getSystemService(name);
            }
        };
    }

    private static UsbDevice reader() {
        // One vendor-specific interface with a bulk IN endpoint (0x81) and a bulk OUT endpoint
        // (0x02), each with 64-byte packets.
        UsbInterface usbInterface = new UsbInterface(0, 0, "DMCC", UsbConstants.USB_CLASS_VENDOR_SPEC, 0, 0);
        usbInterface.setEndpoints(new Parcelable[] {
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "DMCC", 0, 50);
        configuration.setInterfaces(new Parcelable[] {usbInterface});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/004", 0x1234, 0x5678, 0, 0, 0, "Maker", "DataMan", "1.0",
                new UsbConfiguration[] {configuration}, "DM01", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "DM01";
                    }
                });
        // Registered on the application's shadow UsbManager with permission granted, so the device
        // counts as attached and permitted.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(UsbManager.class)).addOrUpdateUsbDevice(device, true);
        return device;
    }

    @Test
    public void connectsOverUsbLogsThroughTheCallersLoggerAndReportsOffProtocolBytes() throws Exception {
        try (DataManReaderStandIn reader = new DataManReaderStandIn()) {
            List<ShadowUsbDeviceConnection> opened = new CopyOnWriteArrayList<>();
            DataManSystem system = DataManSystem.createDataManSystemOverUsb(servedBy(reader, opened), reader(), handler());
            RecordingLogger logger = new RecordingLogger();
            system.setLogger(logger);
            listen(system, mEvents);
            system.connect();
            assertEquals("connected", next(mEvents));
            // The reply shows that the command went out through the shadow connection and came
            // back through the reader.
            assertEquals("DataMan stand-in", send(system, "GET DEVICE.TYPE").getPayLoad());
            reader.sendResult(DmccResponseStatusCode.READ_STRING, "4006381333931");
            assertEquals("read string #1 4006381333931", next(mEvents));

            DataManSystem_OnOffProtocolByteReceivedListenerImplementor offProtocol = new DataManSystem_OnOffProtocolByteReceivedListenerImplementor();
            system.setOnOffProtocolByteReceivedListener(offProtocol);
            // A lone byte outside any frame goes to the off-protocol listener, and the recorded
            // call's second argument must be that byte.
            opened.get(0).writeIncomingData("x".getBytes(StandardCharsets.US_ASCII));
            assertEquals((byte) 'x', AppPeersTest.awaitCall(offProtocol, "n_onOffProtocolByteReceived").args[1]);
            // The tags show that connecting, command sending and parsing all log through the
            // logger passed to setLogger.
            assertTrue(logger.tags.toString(), logger.tags.containsAll(List.of("connect", "sendCommandImpl", "DMCC parser")));

            // With isEnabled false, the next round trip must not add a single entry, so the system
            // may not call log at all.
            logger.enabled = false;
            int before = logger.tags.size();
            assertEquals("DataMan stand-in", send(system, "GET DEVICE.TYPE").getPayLoad());
            assertEquals(before, logger.tags.size());
            system.disconnect();
            assertEquals("disconnected", next(mEvents));
        }
    }

    @Test
    public void accessoryConnectsAndSendsSessionCloseBeforeDisconnecting() throws Exception {
        // Robolectric's openAccessory opens this file. As a FIFO, what the connector writes comes
        // back to its own reader: each command returns as a frame with its id and no error status,
        // which is enough to answer it.
        Path accessoryFile = RuntimeEnvironment.getTempDirectory().createIfNotExists("usb-accessory").resolve("usb-accessory-file");
        // mkfifo fails on an existing path, so a file left from an earlier run is removed first;
        // exit code 0 confirms the FIFO was made.
        Files.deleteIfExists(accessoryFile);
        assertEquals(0, new ProcessBuilder("mkfifo", accessoryFile.toString()).start().waitFor());
        UsbAccessory accessory = new UsbAccessory("Maker", "DataMan", "reader", "1.0", "", "DM01");
        DataManSystem system = DataManSystem.createDataManSystemOverUsbAccessory(RuntimeEnvironment.getApplication(), accessory, handler());
        RecordingLogger logger = new RecordingLogger();
        system.setLogger(logger);
        listen(system, mEvents);
        system.connect();
        assertEquals("connected", next(mEvents));
        system.disconnect();
        assertEquals("disconnected", next(mEvents));
        // The close command must be logged before the accessory is reported closed, so the session
        // ends while the link is still open.
        int closeSent = logger.messages.indexOf("Sending close command");
        assertTrue(logger.messages.toString(), closeSent >= 0 && closeSent < logger.messages.indexOf("Closed accessory DataMan"));
        assertEquals(ConnectionState.Disconnected, system.getState());
    }
}
