/*
 * Opens a TCP socket to the reader's address and port, port 23 by default, and logs in before
 * handing the socket's streams to SystemConnector's read and write. The login writes both lines at
 * once, then reads one reply line and compares it with LOGIN_ACCEPTED. Any failure closes the
 * socket and rethrows, and the connector's fields stay as they were.
 */
package com.solvilio.dataman.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * A reader on the network: a TCP socket, then a login. The connector sends the user name and the
 * password, a line each, and the reader answers "User Logged In" or refuses.
 */
class EthernetConnector extends SystemConnector {

    static final int DEFAULT_PORT = 23;
    static final String LOGIN_ACCEPTED = "User Logged In";

    private final InetAddress mAddress;
    private final int mPort;
    private Socket mSocket;

    EthernetConnector(InetAddress address) {
        this(address, DEFAULT_PORT);
    }

    EthernetConnector(InetAddress address, int port) {
        mAddress = address;
        mPort = port;
    }

    @Override
    void connect(String userName, String password, int timeoutInMs) throws IOException {
        log("connect", String.format("Connecting to %s:%d", mAddress.getHostAddress(), mPort));
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(mAddress, mPort), timeoutInMs);
            // The same timeout bounds the login reply, so a reader that stays silent ends in a
            // SocketTimeoutException instead of a hang.
            socket.setSoTimeout(timeoutInMs);
            InputStream input = socket.getInputStream();
            OutputStream output = socket.getOutputStream();
            output.write((userName + "\r\n" + password + "\r\n").getBytes(StandardCharsets.US_ASCII));
            output.flush();
            String reply = readLine(input);
            if (!LOGIN_ACCEPTED.equals(reply)) {
                throw new IOException("Login refused: " + reply);
            }
            // Zero means no timeout: once logged in, reads block until data arrives or the socket
            // closes.
            socket.setSoTimeout(0);
            synchronized (this) {
                mInputStream = input;
                mOutputStream = output;
                mSocket = socket;
            }
            log("connect", "Logged in");
        } catch (IOException e) {
            socket.close();
            throw e;
        }
    }

    @Override
    synchronized boolean disconnect() {
        // Returns false when no login has succeeded or the socket is already closed, so a second
        // call does nothing.
        if (mSocket == null) {
            return false;
        }
        try {
            mSocket.close();
        } catch (IOException e) {
            log("disconnect", "Close failed: " + e.getMessage());
        }
        mSocket = null;
        log("disconnect", "Disconnected");
        return true;
    }

    /**
     * Reads one byte at a time, stops at a newline or at the end of the stream, and drops every
     * carriage return, turning each byte into one char. A reply of User Logged In followed by CR
     * LF gives exactly the accepted text; a stream that closes at once gives an empty string,
     * which connect refuses.
     */
    private static String readLine(InputStream input) throws IOException {
        StringBuilder line = new StringBuilder();
        int b;
        while ((b = input.read()) != -1 && b != '\n') {
            if (b != '\r') {
                line.append((char) b);
            }
        }
        return line.toString();
    }
}
