/*
 * The SDK example: connects to the DataMan reader stand-in at 127.0.0.1, sends a command and prints
 * the response, prints a read string that the reader sends, sends a command that the reader rejects
 * and prints the error, and disconnects. The SDK needs Android's Handler, so it runs under
 * Robolectric; its events arrive on a HandlerThread of its own.
 */
package tdox.start;

import android.os.Handler;
import android.os.HandlerThread;

import com.solvilio.dataman.sdk.DataManSystem;
import com.solvilio.dataman.sdk.DmccResponseStatusCode;

import dataman.DataManReaderStandIn;

import java.net.InetAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    public static void main(String[] args) {
        Launcher.run(SdkExample.class);
    }

    @Test
    public void run() throws Exception {
        DataManReaderStandIn reader = new DataManReaderStandIn();
        HandlerThread events = new HandlerThread("DataMan events");
        events.start();
        DataManSystem system = DataManSystem.createDataManSystemOverEthernet(InetAddress.getByName("127.0.0.1"), reader.listen(0), new Handler(events.getLooper()));
        BlockingQueue<String> printed = new LinkedBlockingQueue<>();
        system.setOnConnectedListener(dataManSystem -> printed.add("Connected"));
        system.setOnReadStringArrivedListener((dataManSystem, responseId, readString) -> printed.add("Read string #" + responseId + ": " + readString));
        system.setOnDisconnectedListener(dataManSystem -> printed.add("Disconnected"));

        system.connect();
        System.out.println(printed.poll(10, TimeUnit.SECONDS));
        system.sendCommand("GET DEVICE.TYPE", (dataManSystem, response) -> printed.add("GET DEVICE.TYPE: " + response.getStatus() + " " + response.getPayLoad()));
        System.out.println(printed.poll(10, TimeUnit.SECONDS));
        reader.sendResult(DmccResponseStatusCode.READ_STRING, "4006381333931");
        System.out.println(printed.poll(10, TimeUnit.SECONDS));
        system.sendCommand("TRIGGER.NOW", (dataManSystem, response) -> printed.add("TRIGGER.NOW: " + response.getStatus() + " " + response.getException()));
        System.out.println(printed.poll(10, TimeUnit.SECONDS));
        system.disconnect();
        System.out.println(printed.poll(10, TimeUnit.SECONDS));
    }
}
