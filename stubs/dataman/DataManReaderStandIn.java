/*
 * Stand-in of a DataMan barcode reader (a device). It speaks DMCC over a pair of streams: each
 * command "||0:<id>;1>COMMAND" is answered "||:<id>[<status>]<payload>", with the SDK's own
 * status numbers; results go out as automatic responses "||::<result id>[<kind>]<payload>", the
 * kinds whose data is binary giving its size as payload, the bytes following the footer.
 * It knows SET (kept for GET), GET, LIVEIMG.SEND (a small PNG), COM.BUFFER-START-SEND, and
 * DATA.ECHO <size>, its own command, which reads that many bytes and answers them back as binary;
 * any other command is invalid. Over TCP on loopback it first takes the connector's login.
 */
package dataman;

import com.solvilio.dataman.sdk.DmccResponseStatusCode;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class DataManReaderStandIn implements Closeable {

    private static final Pattern COMMAND = Pattern.compile("\\|\\|[^:>]*:(\\d+)[^>]*>(.*)");

    private final String mUserName;
    private final String mPassword;
    private final Map<String, String> mSettings = new ConcurrentHashMap<>();
    private final List<OutputStream> mClients = new CopyOnWriteArrayList<>();
    private final AtomicInteger mResultId = new AtomicInteger();
    private ServerSocket mServerSocket;
    private volatile boolean mSilent;
    private volatile boolean mReadStringAsBinary;
    private volatile DmccResponseStatusCode mNextStatus;

    public DataManReaderStandIn() {
        this("admin", "");
    }

    public DataManReaderStandIn(String userName, String password) {
        mUserName = userName;
        mPassword = password;
        mSettings.put("DEVICE.TYPE", "DataMan stand-in");
    }

    /** Serves TCP on loopback at the port given, 0 for any free port; returns the port. */
    public int listen(int port) throws IOException {
        mServerSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        startThread(() -> {
            try {
                while (true) {
                    Socket socket = mServerSocket.accept();
                    startThread(() -> serveSocket(socket));
                }
            } catch (IOException closed) {
                // The stand-in was closed.
            }
        });
        return mServerSocket.getLocalPort();
    }

    /** Serves a pair of streams, such as a USB connection's, on a thread of its own. */
    public void serve(InputStream in, OutputStream out) {
        startThread(() -> {
            try {
                serveStreams(in, out);
            } catch (IOException ended) {
                // The other side went away.
            }
        });
    }

    /** Answers no command while silent. */
    public void setSilent(boolean silent) {
        mSilent = silent;
    }

    /** Answers the next command with this status. */
    public void failNextCommand(DmccResponseStatusCode status) {
        mNextStatus = status;
    }

    /** Sends read strings as binary data rather than as text. */
    public void setReadStringAsBinary(boolean readStringAsBinary) {
        mReadStringAsBinary = readStringAsBinary;
    }

    /** Sends a result or an event of this kind to every client. */
    public void sendResult(DmccResponseStatusCode kind, String data) throws IOException {
        sendResult(kind, data.getBytes(StandardCharsets.UTF_8));
    }

    public void sendResult(DmccResponseStatusCode kind, byte[] data) throws IOException {
        boolean binary = kind == DmccResponseStatusCode.READ_STRING ? mReadStringAsBinary : kind != DmccResponseStatusCode.TRAINIG_RESULT;
        for (OutputStream out : mClients) {
            send(out, ":" + mResultId.incrementAndGet(), kind, binary ? null : new String(data, StandardCharsets.UTF_8), binary ? data : null);
        }
    }

    public static byte[] image() throws IOException {
        BufferedImage image = new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 12; y++) {
                image.setRGB(x, y, Color.ORANGE.getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** Stops listening and closes every connection. */
    @Override
    public void close() throws IOException {
        if (mServerSocket != null) {
            mServerSocket.close();
        }
        for (OutputStream out : mClients) {
            out.close();
        }
    }

    private void serveSocket(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            boolean accepted = mUserName.equals(readLine(in)) & mPassword.equals(readLine(in));
            out.write((accepted ? "User Logged In\r\n" : "Invalid Password or User name\r\n").getBytes(StandardCharsets.US_ASCII));
            if (accepted) {
                serveStreams(in, out);
            }
        } catch (IOException ended) {
            // The client went away.
        }
    }

    private void serveStreams(InputStream in, OutputStream out) throws IOException {
        mClients.add(out);
        try {
            String line;
            while ((line = readLine(in)) != null) {
                Matcher matcher = COMMAND.matcher(line);
                if (matcher.matches()) {
                    answer(in, out, matcher.group(1), matcher.group(2).trim());
                }
            }
        } finally {
            mClients.remove(out);
        }
    }

    private void answer(InputStream in, OutputStream out, String id, String command) throws IOException {
        String[] words = command.split(" +", 3);
        String name = words[0].toUpperCase();
        DmccResponseStatusCode status = DmccResponseStatusCode.NO_ERROR;
        String payload = "";
        byte[] binary = null;
        if (name.equals("SET") && words.length == 3) {
            mSettings.put(words[1].toUpperCase(), words[2]);
        } else if (name.equals("GET") && words.length == 2 && mSettings.containsKey(words[1].toUpperCase())) {
            payload = mSettings.get(words[1].toUpperCase());
        } else if (name.equals("GET")) {
            status = DmccResponseStatusCode.INVALID_PARAM_OR_MISSING_FEATURE;
        } else if (name.equals("LIVEIMG.SEND")) {
            binary = image();
        } else if (name.equals("DATA.ECHO") && words.length == 2 && words[1].matches("\\d+")) {
            binary = new byte[Integer.parseInt(words[1])];
            for (int read = 0; read < binary.length; ) {
                int n = in.read(binary, read, binary.length - read);
                if (n < 0) {
                    throw new IOException("End of data");
                }
                read += n;
            }
        } else if (!name.equals("COM.BUFFER-START-SEND")) {
            status = DmccResponseStatusCode.INVALID_COMMAND;
        }
        DmccResponseStatusCode failure = mNextStatus;
        if (failure != null) {
            mNextStatus = null;
            status = failure;
            binary = null;
        }
        if (!mSilent) {
            send(out, id, status, payload, status == DmccResponseStatusCode.NO_ERROR ? binary : null);
        }
    }

    private static void send(OutputStream out, String id, DmccResponseStatusCode status, String text, byte[] binary) throws IOException {
        String payload = binary != null ? String.valueOf(binary.length)
                : text.replace("\\", "\\\\").replace("\r", "\\r").replace("\n", "\\n");
        synchronized (out) {
            out.write(String.format("||:%s[%d]%s\r\n", id, status.getValue(), payload).getBytes(StandardCharsets.UTF_8));
            if (binary != null) {
                out.write(binary);
            }
            out.flush();
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int b;
        while ((b = in.read()) != '\n') {
            if (b == -1) {
                return null;
            }
            if (b != '\r') {
                line.append((char) b);
            }
        }
        return line.toString();
    }

    private static void startThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "DataManReaderStandIn");
        thread.setDaemon(true);
        thread.start();
    }
}
