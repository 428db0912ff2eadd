/*
 * The app's start: under Robolectric, as a launcher does, it takes the launch intent of
 * com.SelviTor.TDox from the package manager and takes that activity through create, start and
 * resume. Then it does the host's part for the other peers once each. After each step it prints
 * what the Mono runtime stand-in received.
 */
package tdox.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import belverix.DataLogicBarcodeReader_DataLogicReadListener;
import belverix.DataManSystemBarcodeReader;
import belverix.DataManSystemBarcodeReader_DataManInitializeReceiver;
import belverix.IntermecBarcodeReadListener;
import belverix.IntermecServiceListener;

import com.SelviTor.TDox.WaitForm;
import com.solvilio.dataman.sdk.DataManSystem;
import com.solvilio.dataman.sdk.DmccResponseStatusCode;

import dataman.DataManReaderStandIn;

import java.net.InetAddress;
import java.util.function.BooleanSupplier;

import milanex.SearchCustomerDialog;
import milanex.SearchCustomerDialog_SearchCustomerDialogOnDismissListener;
import milanex.SearchProductDialog;
import milanex.SearchProductDialog_SearchProductDialogOnDismissListener;
import milanex.SearchUserListItemDialog;
import milanex.SearchUserListItemDialog_SearchUserListItemDialogOnDismissListener;
import milanex.ViewAdditionalDataDialog;
import milanex.ViewCategoriesDialog;
import milanex.ViewCustomerDetailsDialog;
import milanex.ViewFileMapsDialog;
import milanex.ViewHolder;

import mono.android.Runtime;
import mono.android.TypeManager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * JUnit test class run under Robolectric so Android framework classes work on the plain JVM; main
 * drives it through JUnitCore instead of a test runner.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    /**
     * Counts of runtime calls and type activations already printed; show prints only entries past
     * these counts and then advances them, so each step lists just what that step caused.
     */
    private int mCallsShown;
    private int mActivationsShown;

    public static void main(String[] args) {
        run(Launcher.class);
    }

    /**
     * Shared with SdkExample: runs the given class's tests, prints each failure's stack trace to
     * stderr and exits the JVM with 0 on success or 1 otherwise, so the process status reflects
     * the run.
     */
    static void run(Class<?> start) {
        org.junit.runner.Result result = new JUnitCore().run(start);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher activity is resolved from the app's own manifest as a home screen would;
        // with no launcher entry launch is null and the next line throws.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the manifest names a class that is not an
        // Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // The launch intent is handed to the controller so the activity sees it through getIntent.
        Activity activity = Robolectric.buildActivity(launcher, launch).create().start().resume().get();
        show("Launched " + launch.getComponent().flattenToShortString() + " (create, start, resume)");

        // WaitForm is built directly rather than from the launch intent, and receives a new intent
        // after it has resumed.
        WaitForm waitForm = Robolectric.buildActivity(WaitForm.class).create().start().resume().newIntent(new Intent("com.SelviTor.TDox.WAIT")).get();
        // The request code and the single granted camera permission go straight to the form's
        // callback.
        waitForm.onRequestPermissionsResult(7, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
        show("WaitForm: create, start, resume, a new intent and a permission result");

        Dialog[] searchDialogs = {new SearchCustomerDialog(activity), new SearchProductDialog(activity), new SearchUserListItemDialog(activity)};
        // Each listener wraps the dialog at the same index, so this array must stay in the same
        // order as searchDialogs.
        DialogInterface.OnDismissListener[] dismissListeners = {
                new SearchCustomerDialog_SearchCustomerDialogOnDismissListener((SearchCustomerDialog) searchDialogs[0]),
                new SearchProductDialog_SearchProductDialogOnDismissListener((SearchProductDialog) searchDialogs[1]),
                new SearchUserListItemDialog_SearchUserListItemDialogOnDismissListener((SearchUserListItemDialog) searchDialogs[2])};
        for (int i = 0; i < searchDialogs.length; i++) {
            searchDialogs[i].setOnDismissListener(dismissListeners[i]);
            // Showing runs the dialog's create; the dismiss that follows queues the dismiss
            // callback.
            searchDialogs[i].show();
            searchDialogs[i].dismiss();
        }
        // Dialog dismiss callbacks are posted to the main looper, so idling it here makes them run
        // before show prints.
        shadowOf(Looper.getMainLooper()).idle();
        show("Search dialogs: dismiss listener set, shown and dismissed");

        // The view dialogs are only shown, never dismissed, so they stay showing for the rest of
        // the run.
        for (Dialog dialog : new Dialog[] {new ViewAdditionalDataDialog(activity), new ViewCategoriesDialog(activity), new ViewCustomerDetailsDialog(activity), new ViewFileMapsDialog(activity)}) {
            dialog.show();
        }
        show("View dialogs shown");

        new ViewHolder();
        show("ViewHolder made");

        // The anonymous DecodeResult only overrides toString, so the printed call shows a readable
        // barcode.
        new DataLogicBarcodeReader_DataLogicReadListener().onRead(new com.datalogic.decode.DecodeResult() {
            @Override
            public String toString() {
                return "DecodeResult 4006381333931";
            }
        });
        IntermecServiceListener serviceListener = new IntermecServiceListener();
        serviceListener.onConnect();
        new IntermecBarcodeReadListener().barcodeRead(new com.intermec.aidc.BarcodeReadEvent());
        show("Scanners: a Datalogic read, the Intermec service connecting and an Intermec read");

        // try-with-resources closes the reader when the block ends, even if an await throws.
        try (DataManReaderStandIn reader = new DataManReaderStandIn()) {
            // listen(0) asks for any free port and returns the one bound, which the system then
            // connects to.
            DataManSystem system = DataManSystem.createDataManSystemOverEthernet(InetAddress.getByName("127.0.0.1"), reader.listen(0));
            DataManSystemBarcodeReader barcodeReader = new DataManSystemBarcodeReader(context, system);
            // One peer serves as all three listeners, so every event it forwards is recorded in
            // Runtime.calls against that peer.
            system.setOnConnectedListener(barcodeReader);
            system.setOnReadStringArrivedListener(barcodeReader);
            system.setOnDisconnectedListener(barcodeReader);
            system.connect();
            // The read result is only sent once isConnected is true, so it goes over an open
            // connection.
            await(system::isConnected);
            reader.sendResult(DmccResponseStatusCode.READ_STRING, "4006381333931");
            // mCallsShown still holds the count from the last show, so more than mCallsShown + 1
            // means two new calls, the connect and the read string; with 10 shown, the wait ends
            // at 12.
            await(() -> Runtime.calls.size() > mCallsShown + 1);
            system.disconnect();
            // One call past those two, the disconnect callback, ends this wait.
            await(() -> Runtime.calls.size() > mCallsShown + 2);
            show("DataManSystemBarcodeReader on a DataManSystem connected to the reader stand-in");

            String initialize = "com.SelviTor.TDox.DATAMAN_INITIALIZE";
            // The receiver is registered as not exported, and the broadcast below is limited to
            // this package with setPackage so it can still reach it.
            context.registerReceiver(new DataManSystemBarcodeReader_DataManInitializeReceiver(barcodeReader), new IntentFilter(initialize), Context.RECEIVER_NOT_EXPORTED);
            context.sendBroadcast(new Intent(initialize).setPackage(context.getPackageName()));
            // No receiver is registered in code for USB attach; whatever reacts is declared in the
            // manifest.
            context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED));
            // Both broadcasts are delivered on the main looper, so it is idled before printing.
            shadowOf(Looper.getMainLooper()).idle();
            show("A broadcast to each DataMan receiver");
        }
    }

    /**
     * Prints the step, then every activation and runtime call recorded since the previous show,
     * using subList from the saved counts up to the current size.
     */
    private void show(String step) {
        System.out.println(step);
        for (TypeManager.Activation activation : TypeManager.activations.subList(mActivationsShown, TypeManager.activations.size())) {
            System.out.println("  activate " + activation.managedType + " (" + activation.signature + ") " + java.util.Arrays.toString(activation.args));
        }
        for (Runtime.Call call : Runtime.calls.subList(mCallsShown, Runtime.calls.size())) {
            System.out.println("  call     " + call);
        }
        // Advancing the counts makes the next show start where this one ended.
        mActivationsShown = TypeManager.activations.size();
        mCallsShown = Runtime.calls.size();
    }

    /** Runs the main looper, where the SDK delivers its events, until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 1000 tries of about 10 ms, roughly ten seconds, without failing; a
        // condition that is still false shows only in what the next show prints.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A last idle runs anything posted between the final check and the return.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
