/*
 * Finds a USB interface with both a bulk-in and a bulk-out endpoint, opens the device, claims that
 * interface and prepares one reusable request on the in endpoint. read fetches at most one byte
 * per call through that request, whatever count is, and write sends the whole buffer in one bulk
 * transfer bounded by the timeout given to connect. Before connect succeeds, and after disconnect,
 * read returns -1 and write throws.
 */
package com.solvilio.dataman.sdk;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * A reader on the USB host port: the first interface with a bulk endpoint each way is claimed;
 * writes are bulk transfers out, reads are requests on the endpoint in.
 */
class UsbConnector extends SystemConnector {

    private final Context mContext;
    private final UsbDevice mDevice;
    private UsbDeviceConnection mConnection;
    private UsbInterface mInterface;
    private UsbEndpoint mEndpointIn;
    private UsbEndpoint mEndpointOut;
    private UsbRequest mRequest;
    private int mTimeout;

    UsbConnector(Context context, UsbDevice device) {
        mContext = context;
        mDevice = device;
    }

    @Override
    void connect(String userName, String password, int timeoutInMs) throws IOException {
        log("connect", "Opening " + mDevice.getDeviceName());
        // The search stops at the first interface with endpoints in both directions; within one
        // interface, a later bulk endpoint of the same direction replaces an earlier one.
        for (int i = 0; i < mDevice.getInterfaceCount() && mInterface == null; i++) {
            UsbInterface usbInterface = mDevice.getInterface(i);
            UsbEndpoint in = null;
            UsbEndpoint out = null;
            for (int j = 0; j < usbInterface.getEndpointCount(); j++) {
                UsbEndpoint endpoint = usbInterface.getEndpoint(j);
                if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                        in = endpoint;
                    } else {
                        out = endpoint;
                    }
                }
            }
            if (in != null && out != null) {
                mInterface = usbInterface;
                mEndpointIn = in;
                mEndpointOut = out;
            }
        }
        if (mInterface == null) {
            throw new IOException("No interface with bulk endpoints on " + mDevice.getDeviceName());
        }
        UsbManager usbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        UsbDeviceConnection connection = usbManager.openDevice(mDevice);
        if (connection == null) {
            throw new IOException("Could not open " + mDevice.getDeviceName());
        }
        // Passing true forces the claim even when a kernel driver holds the interface; on failure
        // the opened connection is closed before throwing.
        if (!connection.claimInterface(mInterface, true)) {
            connection.close();
            throw new IOException("Could not claim the interface of " + mDevice.getDeviceName());
        }
        UsbRequest request = new UsbRequest();
        // The request is bound to the in endpoint once, and every read reuses it.
        request.initialize(connection, mEndpointIn);
        synchronized (this) {
            mTimeout = timeoutInMs;
            mRequest = request;
            mConnection = connection;
        }
    }

    @Override
    int read(byte[] buffer, int offset, int count) {
        UsbDeviceConnection connection;
        UsbRequest request;
        // Both are read together under the lock that connect and disconnect also take.
        synchronized (this) {
            connection = mConnection;
            request = mRequest;
        }
        if (connection == null) {
            return -1;
        }
        // One byte a request, so that a request never waits for more than the reader has sent.
        ByteBuffer byteBuffer = ByteBuffer.wrap(buffer, offset, 1);
        // requestWait returns whichever request completed; a failed queue, or any request other
        // than this one, counts as a failed read and gives -1.
        if (!request.queue(byteBuffer) || connection.requestWait() != request) {
            log("read", "Request failed");
            return -1;
        }
        setLastOperationTime();
        // The byte count is how far the buffer's position moved past offset: with offset 5, a
        // position of 6 gives 1.
        return byteBuffer.position() - offset;
    }

    @Override
    void write(byte[] buffer, int offset, int count) throws IOException {
        UsbDeviceConnection connection = mConnection;
        // bulkTransfer returns the number of bytes sent or a negative number; anything other than
        // count, such as 3 of 8, throws.
        if (connection == null || connection.bulkTransfer(mEndpointOut, buffer, offset, count, mTimeout) != count) {
            throw new IOException("Bulk transfer failed");
        }
        setLastOperationTime();
    }

    @Override
    synchronized boolean disconnect() {
        if (mConnection == null) {
            return false;
        }
        // The request is closed and the claimed interface released before the connection closes;
        // the null mConnection then marks the connector closed.
        mRequest.close();
        mConnection.releaseInterface(mInterface);
        mConnection.close();
        mConnection = null;
        log("disconnect", "Closed " + mDevice.getDeviceName());
        return true;
    }
}
