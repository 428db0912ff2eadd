/*
 * Opens the accessory through the system's UsbManager and wraps its single file descriptor in an
 * input and an output stream. SystemConnector's read and write then use those streams.
 * Disconnecting closes the descriptor and clears it, so a second disconnect returns false.
 */
package com.solvilio.dataman.sdk;

import android.content.Context;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.ParcelFileDescriptor;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A reader that is the USB host, with this device as its accessory: the streams of the file
 * descriptor that openAccessory gives.
 */
class UsbAccessoryConnector extends SystemConnector {

    private final Context mContext;
    private final UsbAccessory mAccessory;
    private ParcelFileDescriptor mFileDescriptor;

    UsbAccessoryConnector(Context context, UsbAccessory accessory) {
        mContext = context;
        mAccessory = accessory;
    }

    @Override
    void connect(String userName, String password, int timeoutInMs) throws IOException {
        log("connect", "Opening accessory " + mAccessory.getModel());
        UsbManager usbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        // A null descriptor becomes an IOException before any field changes.
        ParcelFileDescriptor fileDescriptor = usbManager.openAccessory(mAccessory);
        if (fileDescriptor == null) {
            throw new IOException("Could not open accessory " + mAccessory.getModel());
        }
        FileDescriptor descriptor = fileDescriptor.getFileDescriptor();
        // The streams and the descriptor are stored under the same lock that disconnect holds, so
        // disconnect sees either all three or none.
        synchronized (this) {
            mInputStream = new FileInputStream(descriptor);
            mOutputStream = new FileOutputStream(descriptor);
            mFileDescriptor = fileDescriptor;
        }
    }

    @Override
    synchronized boolean disconnect() {
        // Returns false before any successful connect or after an earlier disconnect.
        if (mFileDescriptor == null) {
            return false;
        }
        try {
            // Closing the descriptor is what ends the link; a failed close is only logged, and the
            // connector still counts as closed.
            mFileDescriptor.close();
        } catch (IOException e) {
            log("disconnect", "Close failed: " + e.getMessage());
        }
        mFileDescriptor = null;
        log("disconnect", "Closed accessory " + mAccessory.getModel());
        return true;
    }
}
