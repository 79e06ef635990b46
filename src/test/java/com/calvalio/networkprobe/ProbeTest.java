/*
 * The probe tasks against servers on 127.0.0.1 that the test starts itself (TCP, UDP and
 * WebSocket echoes, an HTTP server); the test is the listener and records every report.
 */
package com.calvalio.networkprobe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calvalio.networkprobe.action.RealAction;
import com.calvalio.networkprobe.listener.InternalProbeListener;
import com.calvalio.networkprobe.request.ProbeRequest;
import com.calvalio.networkprobe.response.ProbeResponse;
import com.calvalio.networkprobe.task.ITask;
import com.calvalio.networkprobe.task.ProbeDownloadTask;
import com.calvalio.networkprobe.task.ProbeHttpTask;
import com.calvalio.networkprobe.task.ProbeTcpTask;
import com.calvalio.networkprobe.task.ProbeUdpTask;
import com.calvalio.networkprobe.task.ProbeWsTask;
import com.calvalio.networkprobe.task.TaskManager;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProbeTest implements InternalProbeListener {
    private static final String LOCAL = "127.0.0.1";
    /**
     * Copy-on-write lists, so that adds from whatever thread calls the listener cannot clash with
     * the test's own reads.
     */
    private final List<String> reports = new CopyOnWriteArrayList<>();
    private final List<ProbeResponse> responses = new CopyOnWriteArrayList<>();
    /**
     * Everything here is closed in stop() after each test. Closing a socket also makes the blocked
     * accept or receive in its serving thread throw, which ends that thread.
     */
    private final List<AutoCloseable> servers = new ArrayList<>();
    /**
     * One client, with 5 s connect and read timeouts, is handed to every task through its
     * RealAction.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS).readTimeout(5, TimeUnit.SECONDS).build();

    public void onProbeOneHostStart(ProbeRequest request) {
        reports.add("start");
    }

    public void onDnsForHost(String host, List<InetAddress> addresses, int dnsCost) {
        reports.add("dns:" + addresses);
    }

    public void onProbeOneHostFinish(ProbeResponse response) {
        reports.add("finish");
        responses.add(response);
    }

    public void onProbeOneHostError(ProbeResponse response) {
        reports.add("error");
        responses.add(response);
    }

    @After
    public void stop() throws Exception {
        for (AutoCloseable server : servers) {
            server.close();
        }
    }

    private ITask task(int protocol, String host, int port, String url) {
        ProbeRequest request = new ProbeRequest();
        request.protocol = protocol;
        request.host = host;
        request.port = port;
        request.url = url;
        return TaskManager.getTask(new RealAction(this, client), request);
    }

    /**
     * Compares the reports with the expected sequence as soon as execute returns, so this relies
     * on execute having made all its reports by then. The last response kept must have result true
     * exactly when "finish" was among the reports.
     */
    private ProbeResponse run(ITask task, String... expected) {
        reports.clear();
        responses.clear();
        task.execute();
        assertEquals(Arrays.asList(expected), reports);
        ProbeResponse response = responses.get(responses.size() - 1);
        assertEquals(reports.contains("finish"), response.result);
        return response;
    }

    /**
     * A failure must also carry a message and report the host as ping-reachable.
     */
    private void failed(ITask task, String... expected) {
        ProbeResponse response = run(task, expected);
        assertNotNull(response.msg);
        assertTrue(response.pingReachable);
    }

    /**
     * Binds an ephemeral loopback port and closes it on leaving the try, so nothing listens on the
     * returned port unless something else takes it in between.
     */
    private static int closedPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName(LOCAL))) {
            return socket.getLocalPort();
        }
    }

    /**
     * Lets the serving lambdas throw checked exceptions.
     */
    private interface Loop {
        void run() throws Exception;
    }

    /**
     * Runs the loop again and again on a daemon thread until any exception ends it, such as the
     * one from a socket closed in stop(). Because it is a daemon, a thread still blocked cannot
     * keep the JVM alive.
     */
    private void serve(AutoCloseable server, Loop loop) {
        servers.add(server);
        Thread thread = new Thread(() -> {
            try {
                while (true) {
                    loop.run();
                }
            } catch (Exception ignore) {
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Port 0 picks a free port, and the backlog is 5. Binding to loopback keeps the server local.
     */
    private ServerSocket tcpServer() throws Exception {
        return new ServerSocket(0, 5, InetAddress.getByName(LOCAL));
    }

    @Test
    public void taskManagerPicksTaskByProtocol() {
        // Indexed by protocol number: 1 HTTP, 2 TCP, 3 UDP, 5 WebSocket, 6 download, the same
        // numbers the other tests pass. Index 0 is unused, and the null at 4 requires getTask to
        // return null for protocol 4.
        Class<?>[] kinds = {null, ProbeHttpTask.class, ProbeTcpTask.class, ProbeUdpTask.class, null,
                ProbeWsTask.class, ProbeDownloadTask.class};
        for (int protocol = 1; protocol <= 6; protocol++) {
            ITask task = task(protocol, LOCAL, 1, "http://127.0.0.1:1/");
            assertEquals(kinds[protocol], task == null ? null : task.getClass());
        }
    }

    @Test
    public void tcpProbe() throws Exception {
        ServerSocket echo = tcpServer();
        // Serves one connection at a time and copies each chunk it reads straight back. It stops
        // when read returns -1 at the client's close; the socket then closes and the loop accepts
        // the next client.
        serve(echo, () -> {
            try (Socket socket = echo.accept()) {
                InputStream in = socket.getInputStream();
                byte[] buffer = new byte[256];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    socket.getOutputStream().write(buffer, 0, n);
                }
            }
        });
        run(task(2, LOCAL, echo.getLocalPort(), null), "start", "dns:[/127.0.0.1]", "finish");
        // Even when the connection is refused, the DNS step is still reported before the error.
        failed(task(2, LOCAL, closedPort(), null), "start", "dns:[/127.0.0.1]", "error");
        // a peer that takes the bytes but neither echoes them nor closes within the read timeout
        ServerSocket silent = tcpServer();
        serve(silent, () -> {
            try (Socket socket = silent.accept()) {
                Thread.sleep(5000);
            }
        });
        // The silent peer sleeps 5000 ms, so the task's timeout is set to 1 to make it give up
        // well before that.
        ProbeTcpTask task = (ProbeTcpTask) task(2, LOCAL, silent.getLocalPort(), null);
        task.timeout = 1;
        failed(task, "start", "dns:[/127.0.0.1]", "error");
    }

    @Test
    public void udpProbe() throws Exception {
        // receive stores the sender's address in the packet and trims its length to the bytes
        // received (at most 256). Sending the same packet therefore returns exactly those bytes to
        // the sender.
        DatagramSocket echo = new DatagramSocket(0, InetAddress.getByName(LOCAL));
        serve(echo, () -> {
            DatagramPacket packet = new DatagramPacket(new byte[256], 256);
            echo.receive(packet);
            echo.send(packet);
        });
        run(task(3, LOCAL, echo.getLocalPort(), null), "start", "dns:[/127.0.0.1]", "finish");
        // Never read from; it is registered only so that stop() closes it, so the UDP probe gets
        // no reply.
        DatagramSocket silent = new DatagramSocket(0, InetAddress.getByName(LOCAL));
        servers.add(silent);
        ProbeUdpTask task = (ProbeUdpTask) task(3, LOCAL, silent.getLocalPort(), null);
        task.timeout = 1;
        failed(task, "start", "dns:[/127.0.0.1]", "error");
    }

    @Test
    public void unresolvableNameGivesDnsError() {
        // Only TCP (2) and UDP (3) are expected to resolve names. The reserved .invalid top-level
        // domain never resolves, so the listener gets a null list and the message "dns error".
        for (int protocol = 2; protocol <= 3; protocol++) {
            ProbeResponse response = run(task(protocol, "no-such-host.invalid", 7, null),
                    "start", "dns:null", "error");
            assertEquals("dns error", response.msg);
        }
    }

    @Test
    public void webSocketProbe() throws Exception {
        // WebSocket probes make no DNS report. The port comes from the URL, so the request's port
        // is 0.
        run(task(5, LOCAL, 0, "ws://127.0.0.1:" + webSocketServer(1).getLocalPort() + "/"), "start", "finish");
        failed(task(5, LOCAL, 0, "ws://127.0.0.1:" + closedPort() + "/"), "start", "error");
        // two answers, then the connection drops while closing: still one outcome
        run(task(5, LOCAL, 0, "ws://127.0.0.1:" + webSocketServer(2).getLocalPort() + "/"), "start", "finish");
        // The drop during closing must not add a second outcome after execute has returned, so the
        // reports are checked again a second later.
        Thread.sleep(1000);
        assertEquals(Arrays.asList("start", "finish"), reports);
        // no answer at all: an error once the 60 s wait is over
        run(task(5, LOCAL, 0, "ws://127.0.0.1:" + webSocketServer(0).getLocalPort() + "/"), "start", "error");
    }

    /**
     * A WebSocket server that answers each (short, masked) client frame with {@code answers}
     * unmasked copies; it echoes the close frame only when {@code answers} is 1, else drops the
     * connection there.
     */
    private ServerSocket webSocketServer(int answers) throws Exception {
        // Reads the handshake request headers up to the blank line, answers 101 with the matching
        // accept value, then handles frames until the close frame or the end of the stream.
        ServerSocket server = tcpServer();
        serve(server, () -> {
            try (Socket socket = server.accept()) {
                InputStream in = socket.getInputStream();
                OutputStream out = socket.getOutputStream();
                String key = null;
                // substring(18) skips "sec-websocket-key:", which is 18 characters long; trim
                // removes the space before the key.
                for (String line; !(line = line(in)).isEmpty(); ) {
                    if (line.toLowerCase().startsWith("sec-websocket-key:")) {
                        key = line.substring(18).trim();
                    }
                }
                // The accept value is Base64(SHA-1(key + the fixed GUID of the WebSocket
                // handshake)). The client checks it before treating the connection as open.
                byte[] sha = MessageDigest.getInstance("SHA-1")
                        .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes());
                out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                        + "Sec-WebSocket-Accept: " + Base64.getEncoder().encodeToString(sha) + "\r\n\r\n").getBytes());
                // head holds the previous frame's first byte when the condition is tested, so the
                // loop ends only after the close frame (0x88: FIN plus opcode 8) has been
                // answered. It also ends at end of stream.
                for (int head = 0; head != 0x88 && (head = in.read()) >= 0; ) {
                    // The mask bit is stripped and only the 7-bit length is read, so client frames
                    // must be 125 bytes or shorter.
                    int length = in.read() & 127;
                    byte[] mask = in.readNBytes(4);
                    byte[] payload = in.readNBytes(length);
                    // Unmasks in place: byte i is XORed with mask[i % 4], so bytes 0 and 4 use
                    // mask[0], and byte 5 uses mask[1].
                    for (int i = 0; i < length; i++) {
                        payload[i] ^= mask[i % 4];
                    }
                    // Data frames are sent back answers times (0, 1 or 2). A close frame is echoed
                    // once when answers is 1 and not at all otherwise, so the try closes the
                    // socket without a closing reply.
                    for (int i = 0; i < (head == 0x88 && answers != 1 ? 0 : answers); i++) {
                        // Server frames keep the client's first byte, send the length without the
                        // mask bit and carry the payload unmasked.
                        out.write(new byte[]{(byte) head, (byte) length});
                        out.write(payload);
                    }
                }
            }
        });
        return server;
    }

    /**
     * Returns one header line without CR or LF. The EOFException on a premature end reaches
     * serve's catch and ends that server's thread.
     */
    private static String line(InputStream in) throws Exception {
        StringBuilder line = new StringBuilder();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) {
                throw new java.io.EOFException();
            }
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    @Test
    public void httpAndDownloadProbes() throws Exception {
        // Loopback server on a free port. /file answers 100000 zero bytes with a fixed length;
        // /none has no context, so the server answers it with 404.
        HttpServer http = HttpServer.create(new InetSocketAddress(LOCAL, 0), 0);
        http.createContext("/file", exchange -> {
            exchange.sendResponseHeaders(200, 100000);
            exchange.getResponseBody().write(new byte[100000]);
            exchange.close();
        });
        http.start();
        // HttpServer is not AutoCloseable, so a lambda calling stop(0) stands in for it in
        // servers.
        servers.add(() -> http.stop(0));
        String base = "http://127.0.0.1:" + http.getAddress().getPort();
        String closed = "http://127.0.0.1:" + closedPort() + "/file";
        run(task(1, LOCAL, 0, base + "/file"), "start", "finish");
        failed(task(1, LOCAL, 0, base + "/none"), "start", "error");
        failed(task(1, LOCAL, 0, closed), "start", "error");
        // The download probe must count the whole 100000-byte body.
        assertEquals(100000, run(task(6, LOCAL, 0, base + "/file"), "start", "finish").downloadBytes);
        failed(task(6, LOCAL, 0, base + "/none"), "start", "error");
        failed(task(6, LOCAL, 0, closed), "start", "error");
    }
}
