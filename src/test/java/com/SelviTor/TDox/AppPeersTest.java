/*
 * Robolectric tests that check each app peer class forwards its Android callbacks to the Mono
 * runtime: every test drives a peer through real framework calls or through a socket-backed
 * DataMan reader, then looks for the matching n_ call in Runtime.calls and the constructor
 * arguments in TypeManager.activations. The static helpers filter those shared global lists by
 * peer identity, and awaitCall idles the main looper in a loop because several callbacks arrive
 * asynchronously. Since these tests never clear the lists, lookups match peers by reference
 * instead of counting entries, except where a test slices the list from a saved size.
 */
package com.SelviTor.TDox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;

import belverix.DataLogicBarcodeReader_DataLogicReadListener;
import belverix.DataManSystemBarcodeReader;
import belverix.DataManSystemBarcodeReader_DataManInitializeReceiver;
import belverix.IntermecBarcodeReadListener;
import belverix.IntermecServiceListener;

import com.solvilio.dataman.sdk.DataManSystem;
import com.solvilio.dataman.sdk.DataManSystemTest;
import com.solvilio.dataman.sdk.DmccResponse;
import com.solvilio.dataman.sdk.DmccResponseStatusCode;
import com.solvilio.dataman.sdk.cognamer.CogNamerDevice;
import com.solvilio.dataman.sdk.cognamer.packets.CogNamerPacket;
import com.solvilio.dataman.sdk.ImageFormat;
import com.solvilio.dataman.sdk.ImageQuality;
import com.solvilio.dataman.sdk.ImageSize;

import dataman.DataManReaderStandIn;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import milanex.SearchCustomerDialog;
import milanex.SearchProductDialog;
import milanex.SearchUserListItemDialog;
import milanex.ViewAdditionalDataDialog;
import milanex.ViewCategoriesDialog;
import milanex.ViewCustomerDetailsDialog;
import milanex.ViewFileMapsDialog;
import milanex.ViewHolder;

import mono.android.IGCUserPeer;
import mono.android.Runtime;
import mono.android.TypeManager;
import mono.com.solvilio.dataman.sdk.DataManSystem_OnImageArrivedListenerImplementor;
import mono.com.solvilio.dataman.sdk.DataManSystem_OnImageGraphicsArrivedListenerImplementor;
import mono.com.solvilio.dataman.sdk.DataManSystem_OnLiveImageArrivedListenerImplementor;
import mono.com.solvilio.dataman.sdk.DataManSystem_OnReadStringArrivedListenerImplementor;
import mono.com.solvilio.dataman.sdk.DataManSystem_OnResponseReceivedListenerImplementor;
import mono.com.solvilio.dataman.sdk.DataManSystem_OnStatusEventArrivedListenerImplementor;
import mono.com.solvilio.dataman.sdk.DataManSystem_OnSystemWentOfflineListenerImplementor;
import mono.com.solvilio.dataman.sdk.DataManSystem_OnSystemWentOnlineListenerImplementor;
import mono.com.solvilio.dataman.sdk.DataManSystem_OnTrainingResultArrivedListenerImplementor;
import mono.com.solvilio.dataman.sdk.DataManSystem_OnXmlResultArrivedListenerImplementor;
import mono.com.solvilio.dataman.sdk.DataManSystem_OnXmlStatisticsArrivedListenerImplementor;
import mono.com.solvilio.dataman.sdk.cognamer.CogNamerListener_OnCogNamerPacketArrivedListenerImplementor;
import mono.com.solvilio.dataman.sdk.discovery.EthernetDiscoverer_OnDataManDeviceDetectedListenerImplementor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class AppPeersTest {

    /**
     * Fully qualified names of the peer classes checked by the last test; Class.forName loads each
     * one, which runs its static registration block, so a new peer needs its name added here.
     */
    static final String[] PEERS = {
            "crc646b223515b1b3caeb.AppForm", "com.SelviTor.TDox.LoginForm", "com.SelviTor.TDox.WaitForm",
            "belverix.DataLogicBarcodeReader_DataLogicReadListener", "belverix.DataManSystemBarcodeReader",
            "belverix.DataManSystemBarcodeReader_DataManInitializeReceiver", "belverix.DataManSystemConnectionIntentReceiver",
            "belverix.IntermecBarcodeReadListener", "belverix.IntermecServiceListener",
            "milanex.SearchCustomerDialog", "milanex.SearchCustomerDialog_SearchCustomerDialogOnDismissListener",
            "milanex.SearchProductDialog", "milanex.SearchProductDialog_SearchProductDialogOnDismissListener",
            "milanex.SearchUserListItemDialog", "milanex.SearchUserListItemDialog_SearchUserListItemDialogOnDismissListener",
            "milanex.ViewAdditionalDataDialog", "milanex.ViewCategoriesDialog", "milanex.ViewCustomerDetailsDialog",
            "milanex.ViewFileMapsDialog", "milanex.ViewHolder"};

    /**
     * Collects, in recording order, every call whose peer is this exact object; comparing by
     * identity keeps apart peers from other tests and objects that are merely equal.
     */
    public static List<Runtime.Call> callsOf(Object peer) {
        List<Runtime.Call> calls = new ArrayList<>();
        for (Runtime.Call call : Runtime.calls) {
            if (call.peer == peer) {
                calls.add(call);
            }
        }
        return calls;
    }

    /**
     * Method names of the peer's calls in order, which lets a test compare the whole sequence
     * against a List.of.
     */
    public static List<String> methodsOf(Object peer) {
        List<String> methods = new ArrayList<>();
        for (Runtime.Call call : callsOf(peer)) {
            methods.add(call.method);
        }
        return methods;
    }

    /**
     * Polls up to 1000 times, idling the main looper and sleeping 10 ms between checks, so it
     * fails after about ten seconds; it returns the first match, so a method called twice yields
     * its earliest call.
     */
    public static Runtime.Call awaitCall(Object peer, String method) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            for (Runtime.Call call : callsOf(peer)) {
                if (call.method.equals(method)) {
                    return call;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The failure message lists the methods that did arrive, which shows how far forwarding
        // got.
        throw new AssertionError(method + " never reached the managed side; calls: " + methodsOf(peer));
    }

    /**
     * Activations are looked up without waiting, so unlike awaitCall this throws at once when the
     * peer has none; with several, the first recorded wins.
     */
    static TypeManager.Activation activationOf(Object peer) {
        for (TypeManager.Activation activation : TypeManager.activations) {
            if (activation.peer == peer) {
                return activation;
            }
        }
        throw new AssertionError("not activated: " + peer);
    }

    @Test
    public void launcherStartsLoginFormAndItsCallbacksReachTheManagedSide() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the package manager, so this also checks that the
        // manifest's launcher entry names LoginForm.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage("com.SelviTor.TDox");
        assertEquals(LoginForm.class.getName(), launch.getComponent().getClassName());
        ActivityController<LoginForm> controller = Robolectric.buildActivity(LoginForm.class, launch).create().start().resume();
        LoginForm form = controller.get();
        assertEquals("TDox.LoginForm, TDox.Android", activationOf(form).managedType);
        // Only create and resume reach the managed side although start is also driven; the exact
        // list fails if the form forwards more or fewer callbacks.
        assertEquals(List.of("n_onCreate", "n_onResume"), methodsOf(form));

        // Copying the current configuration and changing only the orientation gives a distinct
        // object, so assertSame proves that very instance was forwarded.
        Configuration configuration = new Configuration(form.getResources().getConfiguration());
        configuration.orientation = Configuration.ORIENTATION_LANDSCAPE;
        form.onConfigurationChanged(configuration);
        assertSame(configuration, awaitCall(form, "n_onConfigurationChanged").args[0]);

        RoboMenu menu = new RoboMenu(form);
        // The Java-side return value is checked apart from the forwarded call: true from creating
        // the menu, false from selecting an item.
        assertTrue("Activity's own answer comes back", form.onCreateOptionsMenu(menu));
        assertSame(menu, awaitCall(form, "n_onCreateOptionsMenu").args[0]);
        MenuItem item = new RoboMenuItem(42);
        assertFalse(form.onOptionsItemSelected(item));
        assertSame(item, awaitCall(form, "n_onOptionsItemSelected").args[0]);

        // A back press must both reach the managed side and still call through to Activity, which
        // is what makes isFinishing true.
        form.onBackPressed();
        awaitCall(form, "n_onBackPressed");
        assertTrue("Activity's back press still finishes", form.isFinishing());
    }

    @Test
    public void waitFormForwardsCreateNewIntentResumeAndPermissionResults() throws Exception {
        // methodsOf below reads the list without waiting, so all four calls must be recorded by
        // the time each callback returns.
        WaitForm form = Robolectric.buildActivity(WaitForm.class).create().start().resume().get();
        Intent intent = new Intent("com.SelviTor.TDox.WAIT");
        form.onNewIntent(intent);
        String[] permissions = {"android.permission.CAMERA", "android.permission.BLUETOOTH_CONNECT"};
        // 0 and -1 are PackageManager's granted and denied values, giving one of each.
        int[] results = {0, -1};
        form.onRequestPermissionsResult(3, permissions, results);

        assertEquals(List.of("n_onCreate", "n_onResume", "n_onNewIntent", "n_onRequestPermissionsResult"), methodsOf(form));
        // Index 2 is the onNewIntent call and index 3 the permission result, given the exact order
        // asserted above.
        assertSame(intent, callsOf(form).get(2).args[0]);
        Object[] args = callsOf(form).get(3).args;
        assertEquals(3, args[0]);
        // The permissions array must arrive as the same object, while the results are only
        // compared by content.
        assertSame(permissions, args[1]);
        assertArrayEquals(results, (int[]) args[2]);
    }

    @Test
    public void searchDialogsForwardCreateAndInstallTheirDismissListeners() throws Exception {
        // A bare Activity is enough as the dialogs' context; the app's launcher is not needed.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        for (Class<?> dialogClass : new Class<?>[] {SearchCustomerDialog.class, SearchProductDialog.class, SearchUserListItemDialog.class}) {
            // The listener class name is built from the dialog's: for SearchProductDialog it is
            // milanex.SearchProductDialog_SearchProductDialogOnDismissListener.
            Class<?> listenerClass = Class.forName(dialogClass.getName() + "_" + dialogClass.getSimpleName() + "OnDismissListener");
            // Each dialog type is tried once with the single-argument listener constructor and
            // once with the one that also takes an inner listener.
            for (boolean withInner : new boolean[] {false, true}) {
                Dialog dialog = (Dialog) dialogClass.getConstructor(Context.class).newInstance(activity);
                DialogInterface.OnDismissListener inner = d -> { };
                DialogInterface.OnDismissListener listener = (DialogInterface.OnDismissListener) (withInner
                        ? listenerClass.getConstructor(dialogClass, DialogInterface.OnDismissListener.class).newInstance(dialog, inner)
                        : listenerClass.getConstructor(dialogClass).newInstance(dialog));
                // The activation arguments must match the constructor used: the dialog alone, or
                // the dialog and then the inner listener.
                assertEquals(withInner ? List.of(dialog, inner) : List.of(dialog), List.of(activationOf(listener).args));

                dialog.setOnDismissListener(listener);
                // setOnDismissListener is itself forwarded, with the listener as its argument.
                assertSame(listener, awaitCall(dialog, "n_setOnDismissListener").args[0]);
                dialog.show();
                // Create runs only when the dialog is first shown, so this wait must follow show.
                awaitCall(dialog, "n_onCreate");
                dialog.dismiss();
                // The forwarded onDismiss is recorded on the listener peer, not the dialog, and
                // carries the dismissed dialog as its argument.
                assertSame(dialog, awaitCall(listener, "n_onDismiss").args[0]);
            }
        }
    }

    @Test
    public void viewDialogsForwardCreateWhenShown() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        for (Dialog dialog : new Dialog[] {new ViewAdditionalDataDialog(activity), new ViewCategoriesDialog(activity),
                new ViewCustomerDetailsDialog(activity), new ViewFileMapsDialog(activity)}) {
            // Each view dialog is activated through its Context constructor, so its signature
            // string names that type and its single argument is the activity.
            assertEquals("Android.Content.Context, Mono.Android", activationOf(dialog).signature);
            assertSame(activity, activationOf(dialog).args[0]);
            dialog.show();
            // isShowing is checked synchronously before waiting for the forwarded create.
            assertTrue(dialog.isShowing());
            awaitCall(dialog, "n_onCreate");
        }
    }

    @Test
    public void scannerListenersForwardReadsAndServiceEvents() throws Exception {
        ViewHolder holder = new ViewHolder();
        // ViewHolder forwards no calls here; only its activation and managed type are checked.
        assertEquals("TDox.Utils.ViewHolder, TDox.Android", activationOf(holder).managedType);

        DataLogicBarcodeReader_DataLogicReadListener dataLogic = new DataLogicBarcodeReader_DataLogicReadListener();
        // An empty anonymous DecodeResult gives a distinct object for the identity check.
        com.datalogic.decode.DecodeResult result = new com.datalogic.decode.DecodeResult() { };
        dataLogic.onRead(result);
        assertSame(result, awaitCall(dataLogic, "n_onRead").args[0]);

        IntermecServiceListener service = new IntermecServiceListener();
        service.onConnect();
        service.onDisconnect();
        // Connect and disconnect must already be recorded in that order, without waiting.
        assertEquals(List.of("n_onConnect", "n_onDisconnect"), methodsOf(service));
        IntermecBarcodeReadListener intermec = new IntermecBarcodeReadListener();
        com.intermec.aidc.BarcodeReadEvent event = new com.intermec.aidc.BarcodeReadEvent();
        intermec.barcodeRead(event);
        assertSame(event, awaitCall(intermec, "n_barcodeRead").args[0]);
    }

    @Test
    public void dataManBarcodeReaderForwardsWhatAConnectedSystemRaises() throws Exception {
        // Closes the socket-backed reader at the end of the block, even when an assertion fails.
        try (DataManReaderStandIn reader = new DataManReaderStandIn()) {
            // Port 0 lets the reader take any free port; both DataManSystem instances below
            // connect to the one returned.
            int port = reader.listen(0);
            Handler handler = DataManSystemTest.handler();
            DataManSystem system = DataManSystem.createDataManSystemOverEthernet(InetAddress.getByName("127.0.0.1"), port, handler);
            Context context = RuntimeEnvironment.getApplication();
            DataManSystemBarcodeReader peer = new DataManSystemBarcodeReader(context, system);
            // The activation records the constructor arguments as given, in order: the context,
            // then the system.
            assertArrayEquals(new Object[] {context, system}, activationOf(peer).args);
            // One peer is set as every listener, so each forwarded method name shows which
            // callback fired.
            system.setOnConnectedListener(peer);
            system.setOnDisconnectedListener(peer);
            system.setOnReadStringArrivedListener(peer);
            system.setOnImageArrivedListener(peer);
            system.setOnImageGraphicsArrivedListener(peer);
            system.setOnHeartbeatResponseMissedListener(peer);

            system.connect();
            assertSame(system, awaitCall(peer, "n_onConnected").args[0]);
            reader.sendResult(DmccResponseStatusCode.READ_STRING, "4006381333931");
            // The forwarded arguments are the system, the response id and the read string.
            assertArrayEquals(new Object[] {system, 1, "4006381333931"}, awaitCall(peer, "n_onReadStringArrived").args);
            reader.sendResult(DmccResponseStatusCode.IMAGE, DataManReaderStandIn.image());
            // The image is the third argument of onImageArrived but the second of
            // onLiveImageArrived below.
            DataManSystemTest.assertStandInImage(awaitCall(peer, "n_onImageArrived").args[2]);
            reader.sendResult(DmccResponseStatusCode.IMAGE_GRAPHICS, "<svg/>");
            assertEquals("<svg/>", awaitCall(peer, "n_onImageGraphicsArrived").args[2]);
            // The peer itself is passed as the live-image listener, so frames come through the
            // same object.
            system.enableLiveImage(ImageFormat.Bitmap, ImageSize.Quarter, ImageQuality.Medium, peer);
            DataManSystemTest.assertStandInImage(awaitCall(peer, "n_onLiveImageArrived").args[1]);
            system.disableLiveImage();
            // Silencing the reader before enabling the heartbeat is what lets a heartbeat response
            // go missing and raise the missed callback.
            reader.setSilent(true);
            system.enableHeartbeat(100);
            awaitCall(peer, "n_onHeartbeatResponseMissed");
            system.disableHeartbeat();
            system.disconnect();
            awaitCall(peer, "n_onDisconnected");

            // A second system on the same port checks a refused login; it gets only a
            // connection-error listener.
            DataManSystem refused = DataManSystem.createDataManSystemOverEthernet(InetAddress.getByName("127.0.0.1"), port, handler);
            DataManSystemBarcodeReader refusedPeer = new DataManSystemBarcodeReader(context, refused);
            refused.setOnConnectionErrorListener(refusedPeer);
            // The wrong password must be refused by the reader, and the exception in the second
            // argument carries the refusal text checked below.
            refused.connect("admin", "wrong");
            assertEquals("Login refused: Invalid Password or User name", ((Exception) awaitCall(refusedPeer, "n_onConnectionError").args[1]).getMessage());
        }
    }

    @Test
    public void bindingPeersForwardTheSystemsCallbacks() throws Exception {
        try (DataManReaderStandIn reader = new DataManReaderStandIn()) {
            // Here each listener interface gets its own binding implementor, unlike the single app
            // peer in the previous test.
            DataManSystem system = DataManSystem.createDataManSystemOverEthernet(InetAddress.getByName("127.0.0.1"), reader.listen(0), DataManSystemTest.handler());
            DataManSystem_OnReadStringArrivedListenerImplementor readString = new DataManSystem_OnReadStringArrivedListenerImplementor();
            DataManSystem_OnXmlResultArrivedListenerImplementor xmlResult = new DataManSystem_OnXmlResultArrivedListenerImplementor();
            DataManSystem_OnXmlStatisticsArrivedListenerImplementor xmlStatistics = new DataManSystem_OnXmlStatisticsArrivedListenerImplementor();
            DataManSystem_OnImageArrivedListenerImplementor image = new DataManSystem_OnImageArrivedListenerImplementor();
            DataManSystem_OnImageGraphicsArrivedListenerImplementor imageGraphics = new DataManSystem_OnImageGraphicsArrivedListenerImplementor();
            DataManSystem_OnTrainingResultArrivedListenerImplementor training = new DataManSystem_OnTrainingResultArrivedListenerImplementor();
            DataManSystem_OnStatusEventArrivedListenerImplementor statusEvent = new DataManSystem_OnStatusEventArrivedListenerImplementor();
            DataManSystem_OnSystemWentOnlineListenerImplementor online = new DataManSystem_OnSystemWentOnlineListenerImplementor();
            DataManSystem_OnSystemWentOfflineListenerImplementor offline = new DataManSystem_OnSystemWentOfflineListenerImplementor();
            // The response and live-image implementors are not set as system listeners; they are
            // passed to sendCommand and enableLiveImage instead.
            DataManSystem_OnResponseReceivedListenerImplementor response = new DataManSystem_OnResponseReceivedListenerImplementor();
            DataManSystem_OnLiveImageArrivedListenerImplementor liveImage = new DataManSystem_OnLiveImageArrivedListenerImplementor();
            system.setOnReadStringArrivedListener(readString);
            system.setOnXmlResultArrivedListener(xmlResult);
            system.setOnXmlStatisticsArrivedListener(xmlStatistics);
            system.setOnImageArrivedListener(image);
            system.setOnImageGraphicsArrivedListener(imageGraphics);
            system.setOnTrainingResultArrivedListener(training);
            system.setOnStatusEventArrivedListener(statusEvent);
            system.setOnSystemWentOnlineListener(online);
            system.setOnSystemWentOfflineListener(offline);
            system.connect();
            // Waits up to 500 tries of 10 ms without idling the looper and goes on even if still
            // unconnected, in which case the awaitCall checks below fail.
            for (int i = 0; i < 500 && !system.isConnected(); i++) {
                Thread.sleep(10);
            }
            // All results are sent before any check, so each awaitCall finds its call whatever
            // order the events arrive in.
            reader.sendResult(DmccResponseStatusCode.READ_STRING, "4006381333931");
            reader.sendResult(DmccResponseStatusCode.XML_RESULT, "<result/>");
            reader.sendResult(DmccResponseStatusCode.XML_STATISTICS, "<stats/>");
            reader.sendResult(DmccResponseStatusCode.IMAGE, DataManReaderStandIn.image());
            reader.sendResult(DmccResponseStatusCode.IMAGE_GRAPHICS, "<svg/>");
            reader.sendResult(DmccResponseStatusCode.TRAINIG_RESULT, "trained");
            reader.sendResult(DmccResponseStatusCode.STATUS_EVENT, "<event/>");
            // The last two status events carry a connection status, which must also raise the
            // went-online and went-offline listeners checked below.
            reader.sendResult(DmccResponseStatusCode.STATUS_EVENT, "<event><connection><status>online</status></connection></event>");
            reader.sendResult(DmccResponseStatusCode.STATUS_EVENT, "<event><connection><status>offline</status></connection></event>");
            system.sendCommand("GET DEVICE.TYPE", response);
            system.enableLiveImage(ImageFormat.Jpeg, ImageSize.Sixteenth, ImageQuality.Low, liveImage);

            // Argument positions differ per callback: the payload is third for read string, XML
            // result and image graphics, but second for statistics, training and status events.
            assertArrayEquals(new Object[] {system, 1, "4006381333931"}, awaitCall(readString, "n_onReadStringArrived").args);
            assertEquals("<result/>", awaitCall(xmlResult, "n_onXmlResultArrived").args[2]);
            assertEquals("<stats/>", awaitCall(xmlStatistics, "n_onXmlStatisticsArrived").args[1]);
            DataManSystemTest.assertStandInImage(awaitCall(image, "n_onImageArrived").args[2]);
            assertEquals("<svg/>", awaitCall(imageGraphics, "n_onImageGraphicsArrived").args[2]);
            assertEquals("trained", awaitCall(training, "n_onTrainingResultArrived").args[1]);
            // With three status events sent, awaitCall returns the earliest, the plain <event/>
            // sent first.
            assertEquals("<event/>", awaitCall(statusEvent, "n_onStatusEventArrived").args[1]);
            assertSame(system, awaitCall(online, "n_onSystemWentOnline").args[0]);
            assertSame(system, awaitCall(offline, "n_onSystemWentOffline").args[0]);
            // The command's response arrives as the second argument, and its payload is the
            // reader's answer to the device-type query.
            assertEquals("DataMan stand-in", ((DmccResponse) awaitCall(response, "n_onResponseReceived").args[1]).getPayLoad());
            DataManSystemTest.assertStandInImage(awaitCall(liveImage, "n_onLiveImageArrived").args[1]);
            // Live image is turned off before the reader closes at the end of the block.
            system.disableLiveImage();
        }

        // These two implementors are called directly, with no system or network, to check
        // forwarding alone.
        CogNamerDevice device = new CogNamerDevice();
        EthernetDiscoverer_OnDataManDeviceDetectedListenerImplementor detected = new EthernetDiscoverer_OnDataManDeviceDetectedListenerImplementor();
        detected.onDataManDeviceDetected(device);
        assertSame(device, awaitCall(detected, "n_onDataManDeviceDetected").args[0]);
        CogNamerPacket packet = new CogNamerPacket();
        // assertArrayEquals below compares the packet and this address with equals, in order.
        InetSocketAddress from = new InetSocketAddress("127.0.0.1", 1069);
        CogNamerListener_OnCogNamerPacketArrivedListenerImplementor arrived = new CogNamerListener_OnCogNamerPacketArrivedListenerImplementor();
        arrived.onCogNamerPacketArrived(packet, from);
        assertArrayEquals(new Object[] {packet, from}, awaitCall(arrived, "n_onCogNamerPacketArrived").args);
    }

    @Test
    public void dataManReceiversForwardBroadcasts() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // This reader is built from a context alone, unlike the two-argument one used with a
        // connected system.
        DataManSystemBarcodeReader reader = new DataManSystemBarcodeReader(context);
        DataManSystemBarcodeReader_DataManInitializeReceiver initialize = new DataManSystemBarcodeReader_DataManInitializeReceiver(reader);
        // The receiver's activation signature names the reader type its constructor takes.
        assertEquals("TDox.Barcode.DataManSystemBarcodeReader, TDox.Android", activationOf(initialize).signature);
        context.registerReceiver(initialize, new IntentFilter("com.SelviTor.TDox.INITIALIZE"), Context.RECEIVER_NOT_EXPORTED);
        // setPackage makes the broadcast explicit, so it reaches the not-exported receiver
        // registered above.
        Intent initializeIntent = new Intent("com.SelviTor.TDox.INITIALIZE").setPackage(context.getPackageName());
        context.sendBroadcast(initializeIntent);
        // The second argument of onReceive is the intent; its action shows it is the broadcast
        // sent here.
        assertEquals("com.SelviTor.TDox.INITIALIZE", ((Intent) awaitCall(initialize, "n_onReceive").args[1]).getAction());

        // The manifest registers the connection receiver.
        int before = Runtime.calls.size();
        // Only calls recorded after before are searched, so earlier calls from other tests cannot
        // match.
        context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED));
        shadowOf(Looper.getMainLooper()).idle();
        Runtime.Call received = null;
        for (Runtime.Call call : Runtime.calls.subList(before, Runtime.calls.size())) {
            // The framework creates this receiver instance from the manifest, so its call is found
            // by managed type instead of by peer.
            if (call.managedType.equals("TDox.Barcode.DataManSystemConnectionIntentReceiver, TDox.Android")) {
                // No break, so if several calls match, the last one is kept.
                received = call;
            }
        }
        assertNotNull(received);
        assertEquals(UsbManager.ACTION_USB_DEVICE_DETACHED, ((Intent) received.args[1]).getAction());
    }

    @Test
    public void everyPeerRegistersItsTableAndKeepsReferencesUntilCleared() throws Exception {
        // Every name in PEERS is loaded, and each class must declare its own refList field even
        // when no instance is made.
        for (String name : PEERS) {
            // Loading binds the table; an entry that matches no native method of the peer throws.
            Class<?> peer = Class.forName(name);
            // getDeclaredField throws NoSuchFieldException when the peer class itself declares no
            // refList, which fails the test.
            Field refList = peer.getDeclaredField("refList");
            refList.setAccessible(true);
            // Dialogs and activities need a context or an activity controller, so only the other
            // peers are built with their no-argument constructor and exercised.
            IGCUserPeer instance = (IGCUserPeer) (Dialog.class.isAssignableFrom(peer) || Activity.class.isAssignableFrom(peer)
                    ? null : peer.getConstructor().newInstance());
            if (instance != null) {
                Object kept = new Object();
                instance.monodroidAddReference(kept);
                // refList starts null and is created by the first added reference; after clearing
                // it stays an empty list rather than going back to null.
                assertEquals(List.of(kept), refList.get(instance));
                instance.monodroidClearReferences();
                assertEquals(List.of(), refList.get(instance));
            }
        }
    }
}
