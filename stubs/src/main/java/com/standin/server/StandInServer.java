/*
 * Stand-in for the SDK's servers (stubs/): one JDK HTTP server on 127.0.0.1, port 18900 unless
 * told another, with JSON answers and all state in memory. Tests and LaunchApp start and stop it.
 * Sections: host probe, QR login, version check and cloud storage. Where a path is in
 * HttpClientUtils.getNeedVerifySignPaths(), the answer is signed the way Request.checkCodeAndSign
 * checks it.
 */
package com.standin.server;

import com.base.commonlib.buvid.DigestUtils;
import com.calvalio.force_update.mvp.ForceUpBean;
import com.calvalio.force_update.utils.ForceUpChecker;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.http.lib.HttpClientUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zensavio.yume100prince.android.BuildConfig;
import gsc.ArchiveProbeConfig;
import gsc.SignUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {
    public static final int DEFAULT_PORT = 18900;

    private final HttpServer server;

    public StandInServer() throws IOException {
        this(DEFAULT_PORT);
    }

    public StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // ---- host probe ----
        server.createContext("/", this::probe);
        server.createContext(ArchiveProbeConfig.PROBE_PATH, this::probe);
        // ---- QR login ----
        for (String step : new String[]{"generate", "check", "confirm", "status"}) {
            server.createContext("/api/external/qrcode.login/" + step + "/v3", exchange -> qrLogin(exchange, step));
        }
        // ---- version check ----
        newestVersion(BuildConfig.VERSION_CODE, "", "", "", "");
        server.createContext(ForceUpChecker.CHECK_PATH, this::versionCheck);
        // ---- cloud storage ----
        server.createContext("/account/registerAccount", this::registerAccount);
        server.createContext("/storage/mult/upload", this::uploadArchive);
        server.createContext("/storage/mult/list", this::listArchives);
        server.createContext("/storage/downloadStorage", this::downloadArchive);
        server.createContext("/storage/deleteStorage", this::deleteArchive);
    }

    public StandInServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    // The login service: each ticket's state (waiting, scanned, confirmed), the access key
    // that confirmed it, and the account records by access key
    private final Map<String, String> qrTickets = new HashMap<>();
    private final Map<String, String> qrConfirmedBy = new HashMap<>();
    private final Map<String, JsonObject> qrAccounts = new HashMap<>();

    /** Step generate, check, confirm or status; answers {code (text), message, request_id, data} with HTTP 200. */
    private synchronized void qrLogin(HttpExchange exchange, String step) throws IOException {
        Map<String, String> form = qrForm(exchange);
        String ticket = form.get("ticket");
        String state = qrTickets.get(ticket);
        String code = "0";
        String message = "success";
        JsonObject data = null;
        switch (step) {
            case "generate":
                ticket = UUID.randomUUID().toString().replace("-", "");
                qrTickets.put(ticket, "waiting");
                data = new JsonObject();
                data.addProperty("ticket", ticket);
                break;
            case "check":
                if (state == null) {
                    code = "710002";
                    message = "二维码不存在";
                } else if (state.equals("confirmed")) {
                    code = "710001";
                    message = "二维码已失效";
                } else {
                    qrTickets.put(ticket, "scanned");
                }
                break;
            case "confirm":
                if ("scanned".equals(state)) {
                    qrTickets.put(ticket, "confirmed");
                    qrConfirmedBy.put(ticket, form.get("access_key"));
                } else {
                    code = "710003";
                    message = "二维码未扫描或已失效";
                }
                break;
            default:
                if ("confirmed".equals(state)) {
                    data = qrAccounts.computeIfAbsent(qrConfirmedBy.get(ticket), key -> {
                        String uid = String.valueOf(10001 + qrAccounts.size());
                        JsonObject account = new JsonObject();
                        account.addProperty("uid", uid);
                        account.addProperty("username", "user" + uid);
                        account.addProperty("nickname", "玩家" + uid);
                        return account;
                    });
                } else {
                    code = "710004";
                    message = "等待扫码确认";
                }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        answer.addProperty("request_id", UUID.randomUUID().toString());
        answer.add("data", data);
        reply(exchange, 200, answer.toString());
    }

    /** An application/x-www-form-urlencoded body as name to value. */
    private static Map<String, String> qrForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                form.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                        URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    // The newest version the version check answers, for any server type
    private volatile ForceUpBean newestVersion;

    /** Sets the newest version; until set it is the app's own version code, so no update is forced. */
    public StandInServer newestVersion(int code, String description, String nativeLink, String h5Link, String size) {
        ForceUpBean bean = new ForceUpBean();
        bean.android_game_version = String.valueOf(code);
        bean.version_description = description;
        bean.native_link = nativeLink;
        bean.h5_link = h5Link;
        bean.android_pkg_size = size;
        newestVersion = bean;
        return this;
    }

    private void versionCheck(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        reply(exchange, 200, "{\"code\":\"0\",\"message\":\"ok\",\"data\":"
                + new Gson().toJson(newestVersion) + "}");
    }

    // The storage service: the registered accounts and the archives, both by game and user
    // (key "gameId\nuserId"), each user's archives by id in upload order
    private final Set<String> archiveAccounts = new HashSet<>();
    private final Map<String, Map<String, StoredArchive>> archives = new HashMap<>();
    private long nextArchiveId = 1;

    /** One stored archive: the fields of its upload form, with its new id, and its file. */
    private static class StoredArchive {
        final JsonObject fields = new JsonObject();
        byte[] file;
    }

    private void registerAccount(HttpExchange exchange) throws IOException {
        Map<String, byte[]> form = readForm(exchange);
        synchronized (archives) {
            archiveAccounts.add(archiveOwner(form));
        }
        archiveAnswer(exchange, 0, "success", null);
    }

    private void uploadArchive(HttpExchange exchange) throws IOException {
        Map<String, byte[]> form = readForm(exchange);
        StoredArchive archive = new StoredArchive();
        archive.file = form.remove("multipartFile");
        for (String name : form.keySet()) {
            if (!name.equals("lang") && !name.equals("requestId") && !name.equals("accessToken")) {
                archive.fields.addProperty(name, formText(form, name));
            }
        }
        JsonObject data = new JsonObject();
        synchronized (archives) {
            long id = nextArchiveId++;
            archive.fields.addProperty("archiveId", id);
            archives.computeIfAbsent(archiveOwner(form), k -> new LinkedHashMap<>()).put(String.valueOf(id), archive);
            data.addProperty("archiveId", id);
        }
        archiveAnswer(exchange, 0, "success", data);
    }

    /** Page pageNo (from 1) of pageSize archives, with the total count. */
    private void listArchives(HttpExchange exchange) throws IOException {
        Map<String, byte[]> form = readForm(exchange);
        int pageNo = Integer.parseInt(formText(form, "pageNo"));
        int pageSize = Integer.parseInt(formText(form, "pageSize"));
        JsonArray list = new JsonArray();
        JsonObject data = new JsonObject();
        synchronized (archives) {
            List<StoredArchive> all = new ArrayList<>(
                    archives.getOrDefault(archiveOwner(form), Collections.emptyMap()).values());
            for (int i = Math.max(0, (pageNo - 1) * pageSize); i < all.size() && i < pageNo * pageSize; i++) {
                list.add(all.get(i).fields.deepCopy());
            }
            data.addProperty("total", all.size());
        }
        data.addProperty("pageNo", pageNo);
        data.addProperty("pageSize", pageSize);
        data.add("list", list);
        archiveAnswer(exchange, 0, "success", data);
    }

    /** The archive's fields and its file, base64 as archiveFile. */
    private void downloadArchive(HttpExchange exchange) throws IOException {
        StoredArchive archive = findArchive(readForm(exchange), false);
        if (archive == null) {
            archiveAnswer(exchange, 404, "archive not found", null);
            return;
        }
        JsonObject data = archive.fields.deepCopy();
        data.addProperty("archiveFile", Base64.getEncoder().encodeToString(archive.file));
        archiveAnswer(exchange, 0, "success", data);
    }

    private void deleteArchive(HttpExchange exchange) throws IOException {
        if (findArchive(readForm(exchange), true) == null) {
            archiveAnswer(exchange, 404, "archive not found", null);
        } else {
            archiveAnswer(exchange, 0, "success", null);
        }
    }

    /** The form's user's archive archiveId in the form's game, removed when remove is set; null if none. */
    private StoredArchive findArchive(Map<String, byte[]> form, boolean remove) {
        synchronized (archives) {
            Map<String, StoredArchive> own = archives.get(archiveOwner(form));
            if (own == null) {
                return null;
            }
            return remove ? own.remove(formText(form, "archiveId")) : own.get(formText(form, "archiveId"));
        }
    }

    private static String archiveOwner(Map<String, byte[]> form) {
        return formText(form, "gameId") + "\n" + formText(form, "userId");
    }

    private static String formText(Map<String, byte[]> form, String name) {
        byte[] value = form.get(name);
        return value == null ? null : new String(value, StandardCharsets.UTF_8);
    }

    /** {"code", "message", "data" when given} with HTTP 200, errors included. */
    private static void archiveAnswer(HttpExchange exchange, int code, String message, JsonObject data)
            throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        if (data != null) {
            answer.add("data", data);
        }
        reply(exchange, 200, answer.toString());
    }

    /**
     * The parts of a multipart body by name, each as its bytes. Read as ISO-8859-1, one
     * char per byte, so the bytes come back unchanged; a CRLF put in front makes the first boundary
     * line look like the others, and "--" after a boundary ends the body.
     */
    private static Map<String, byte[]> readForm(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String delimiter = "\r\n--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String body = "\r\n" + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Pattern namePattern = Pattern.compile(";\\s*name=\"([^\"]*)\"");
        Map<String, byte[]> parts = new HashMap<>();
        int at = body.indexOf(delimiter);
        while (at >= 0 && !body.startsWith("--", at + delimiter.length())) {
            int headersEnd = body.indexOf("\r\n\r\n", at + delimiter.length());
            int next = body.indexOf(delimiter, headersEnd);
            Matcher name = namePattern.matcher(body.substring(at, headersEnd));
            if (name.find()) {
                parts.put(name.group(1), body.substring(headersEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1));
            }
            at = next;
        }
        return parts;
    }

    /** The host probe: 200 on "/" and on the probe path; other unknown paths 404. */
    private void probe(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("/".equals(path) || ArchiveProbeConfig.PROBE_PATH.equals(path)) {
            reply(exchange, 200, "{\"code\":\"0\",\"message\":\"ok\"}");
        } else {
            reply(exchange, 404, "{\"code\":\"404\",\"message\":\"not found\"}");
        }
    }

    /**
     * Sends a JSON answer. On a path in HttpClientUtils.getNeedVerifySignPaths() the request's
     * X-Nonce is put into the JSON object as "nonce" and X-Sign is the app key's SignUtils sign of
     * the reversed hex MD5 of the body, as Request.checkCodeAndSign checks it.
     */
    static void reply(HttpExchange exchange, int status, String json) throws IOException {
        boolean signed = HttpClientUtils.getInstance().getNeedVerifySignPaths()
                .contains(exchange.getRequestURI().getPath());
        if (signed) {
            try {
                json = new JSONObject(json)
                        .put("nonce", exchange.getRequestHeaders().getFirst("X-Nonce")).toString();
            } catch (JSONException e) {
                throw new IOException(e);
            }
        }
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (signed) {
            try {
                String md5 = DigestUtils.toHexString(
                        MessageDigest.getInstance("md5").digest(body));
                exchange.getResponseHeaders().set("X-Sign", SignUtils.forKey(
                        HttpClientUtils.getInstance().getAppKey())
                        .sign(new StringBuilder(md5).reverse().toString()));
            } catch (Exception e) {
                throw new IOException(e);
            }
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
