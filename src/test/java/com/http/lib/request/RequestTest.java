/*
 * Request and RequestCallback through real HTTP: the callback order, host rotation with a probe,
 * every host failing, a throttled (429) answer and the answer-signature check.
 */
package com.http.lib.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.base.commonlib.buvid.DigestUtils;
import com.http.lib.HttpClientUtils;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;
import com.standin.server.StandInServer;
import com.sun.net.httpserver.HttpServer;

import gsc.ArchiveProbeConfig;
import gsc.SignUtils;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.cpp.GameSide;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {
    private static final String STAND_IN = "http://127.0.0.1:18900";

    private StandInServer standIn;
    private HttpServer own;
    private String ownHost;
    /**
     * How the test's own server answers: "429", or for a signed path "none", "-1", "nonce", "sign",
     * or "long" (rightly signed, longer than what arrives with the headers).
     */
    private volatile String mode;

    @Before
    public void setUp() throws Exception {
        standIn = new StandInServer().start();
        own = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        own.createContext("/", ex -> {
            // Echoes the request's X-Nonce header, except in "nonce" mode, which answers with the
            // wrong nonce "x".
            String nonce = "nonce".equals(mode) ? "x" : ex.getRequestHeaders().getFirst("X-Nonce");
            // A 429 answer carries only a message. Every other mode sends the nonce and a text,
            // which is 100000 characters long in "long" mode.
            byte[] body = ("429".equals(mode) ? "{\"message\":\"slow down\"}"
                    : "{\"nonce\":\"" + nonce + "\",\"text\":\"" + ("long".equals(mode) ? "x".repeat(100000) : "")
                    + "\"}").getBytes(StandardCharsets.UTF_8);
            // The X-Sign header per mode: "-1" sends "-1", "sign" sends the wrong value "abc", and
            // "nonce" and "long" send the body's correct signature. "none" sends no header at all,
            // so "nonce" mode fails on the nonce alone.
            String sign = "-1".equals(mode) ? "-1" : "sign".equals(mode) ? "abc"
                    : "nonce".equals(mode) || "long".equals(mode) ? sign(body) : null;
            if (sign != null) {
                ex.getResponseHeaders().set("X-Sign", sign);
            }
            ex.sendResponseHeaders("429".equals(mode) ? 429 : 200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        own.start();
        ownHost = "http://127.0.0.1:" + own.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // The sign-path set lives in the shared HttpClientUtils instance, so it is cleared here to
        // keep "/" from staying signed for the next test.
        HttpClientUtils.getInstance().getNeedVerifySignPaths().clear();
        standIn.stop();
        own.stop(0);
    }

    @Test
    public void stringRequestReportsStartSuccessNoSwitchFinishInOrder() {
        List<String> events = run(new PostRequest(STAND_IN));
        assertEquals(Arrays.asList("start", "success {\"code\":\"0\",\"message\":\"ok\"}",
                "switch NO_SWITCH", "finish"), events);
    }

    @Test
    public void deadFirstHostRotatesProbesAndSucceedsSwitched() throws Exception {
        // The dead host is tried first. After the switch, the request's host list must hold the
        // working host in front: [STAND_IN, dead].
        String dead = deadHost();
        PostRequest request = new PostRequest(Arrays.asList(dead, STAND_IN));
        request.setProbePath(ArchiveProbeConfig.PROBE_PATH);
        List<String> events = run(request);
        assertEquals("start", events.get(0));
        assertEquals("switch SWITCHED", events.get(2));
        assertTrue(events.get(1).startsWith("success "));
        assertEquals(Arrays.asList(STAND_IN, dead), request.mHosts);
    }

    @Test
    public void everyHostDeadGivesErrorAndAllFailed() throws Exception {
        // With both hosts dead there are exactly four events: start, error, switch ALL_FAILED,
        // finish.
        PostRequest request = new PostRequest(deadHost(), deadHost());
        request.setProbePath(ArchiveProbeConfig.PROBE_PATH);
        List<String> events = run(request);
        assertEquals(4, events.size());
        assertTrue(events.get(1).startsWith("error "));
        assertEquals("switch ALL_FAILED", events.get(2));
        assertEquals("finish", events.get(3));
    }

    @Test
    public void throttledAnswerGivesServerMessageAndCode429() {
        // The error must carry the HTTP code 429 and the message field taken from the answer body.
        mode = "429";
        List<String> events = run(new PostRequest(ownHost));
        assertEquals("error 429 slow down", events.get(1));
    }

    @Test
    public void signedPathPassesOnlyWithRightNonceAndSign() {
        // The key must equal the one sign() uses, or even the correctly signed answers would fail.
        HttpClientUtils.getInstance().setAppKey("app-key");
        HttpClientUtils.getInstance().getNeedVerifySignPaths().add("/");
        // The stand-in signs the way the check expects.
        assertEquals("switch NO_SWITCH", run(new PostRequest(STAND_IN)).get(2));
        mode = "long";
        assertEquals("switch NO_SWITCH", run(new PostRequest(ownHost)).get(2));
        // A missing header, the value -1, a wrong nonce and a wrong sign each give error code 7
        // with the fixed message. There is no switch event, so exactly three events are expected.
        for (String m : new String[]{"none", "-1", "nonce", "sign"}) {
            mode = m;
            List<String> events = run(new PostRequest(ownHost));
            assertEquals(m, Arrays.asList("start", "error 7 请求失败，请检查网络后重试", "finish"), events);
        }
    }

    /** Sends request to "/" with a recording StringCallback and waits for onFinish. */
    private static List<String> run(Request request) {
        List<String> events = new ArrayList<>();
        // Every request goes to "/", which the own server's single context answers.
        request.setRequestPath("/");
        request.execute(new StringCallback() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onSuccess(okhttp3.Request r, String body) {
                events.add("success " + body);
            }

            @Override
            public void onError(okhttp3.Request r, HttpException e) {
                events.add("error " + e.getErrorCode() + " " + e.getErrorMessage());
            }

            @Override
            public void switchLines(List<String> hosts, SwitchState state) {
                events.add("switch " + state);
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }
        });
        assertTrue(GameSide.await(() -> events.contains("finish")));
        return events;
    }

    /**
     * Binds a free port and closes it on return, so connections to that host are refused unless
     * the port is reused in between.
     */
    private static String deadHost() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort();
        }
    }

    /**
     * Takes the MD5 of the body as hex and reverses it (so "ab12" becomes "21ba"), then signs the
     * result with the app key through SignUtils.
     */
    private static String sign(byte[] body) {
        try {
            String md5 = DigestUtils.toHexString(MessageDigest.getInstance("md5").digest(body));
            return SignUtils.forKey("app-key").sign(new StringBuilder(md5).reverse().toString());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
