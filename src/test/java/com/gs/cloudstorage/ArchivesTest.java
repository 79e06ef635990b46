/*
 * Cloud archives: the archive manager screen, one archive's way through the storage stand-in
 * (upload, list, the screen's download and delete), and the forms the archive requests build.
 */
package com.gs.cloudstorage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.calvalio.base.GSCBaseConfig;
import com.gs.base.utils.ResourceUtil;
import com.gs.cloudstorage.archive.ArchiveManagerActivity;
import com.gs.cloudstorage.model.request.*;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;
import com.standin.server.StandInServer;

import gsc.ArchiveManagerFragment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okio.Buffer;

import org.cocos2dx.cpp.GameSide;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each test gets a fresh StandInServer, started before it and stopped after it; both requests and
 * the screen talk to that server.
 */
@RunWith(RobolectricTestRunner.class)
public class ArchivesTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer().start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void screenShowsTheArchiveAndOnlyCloseLeavesIt() {
        // Opens the screen for archive 42 and checks three things. The container must hold an
        // ArchiveManagerFragment, the id view must read "42", and back must not finish the
        // activity while the close button does.
        ArchiveManagerActivity activity = open(42);
        assertTrue(activity.getFragmentManager().findFragmentById(ResourceUtil.getId(activity, "container"))
                instanceof ArchiveManagerFragment);
        assertEquals("42", view(activity, "cs_archive_id").getText().toString());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        view(activity, "cs_archive_close").performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void archiveIsUploadedListedDownloadedAndDeleted() throws Exception {
        // Mixes CR LF, two dashes, a NUL and 0xff, so the download comparison shows whether every
        // byte came back unchanged through the multipart upload.
        byte[] bytes = {'P', 'K', '\r', '\n', '-', '-', 0, (byte) 0xff};
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "save.zip");
        Files.write(file.toPath(), bytes);
        // Uploads the 8-byte file through the configured API hosts. The answer's data.archiveId is
        // the id every later step uses.
        String up = call(new ArchiveUploadRequest(GSCBaseConfig.getInstance().getApiHosts(), "g1", "u1", "key", null, null,
                "save.zip", "slot one", 3600, bytes.length, "1", "916", file, "md5"));
        long id = new JSONObject(up).getJSONObject("data").getLong("archiveId");
        assertEquals(id, list().getJSONObject(0).getLong("archiveId"));

        ArchiveManagerActivity activity = open(id);
        // The screen saves the download under its files directory as "archive_" + id, and that
        // file must match the uploaded bytes.
        assertEquals("success", click(activity, "cs_archive_download"));
        assertArrayEquals(bytes, Files.readAllBytes(new File(activity.getFilesDir(), "archive_" + id).toPath()));
        assertEquals("success", click(activity, "cs_archive_delete"));
        assertEquals(0, list().length());
        // Once the archive is deleted, deleting again must show the server's "archive not found"
        // answer.
        assertEquals("archive not found", click(activity, "cs_archive_delete"));
    }

    @Test
    public void langFollowsTheLocale() throws Exception {
        // Each pair is a resource qualifier and the lang value the form must carry for it: zh-rCN
        // gives cn, zh-rTW gives zh, and ja-rJP gives ja.
        String[][] cases = {{"zh-rCN", "cn"}, {"zh-rTW", "zh"}, {"ja-rJP", "ja"}};
        for (String[] c : cases) {
            RuntimeEnvironment.setQualifiers(c[0]);
            assertEquals(c[1], form(new ArchiveRegisterRequest("http://h", "g", "u", "k", null, null)).get("lang"));
        }
    }

    @Test
    public void formsFillBlanksCarryExtAndPageAndGoToTheirPaths() throws Exception {
        List<String> hosts = Arrays.asList("http://first", "http://second");
        // The null and empty ids come back as empty strings, and the map is sent as the JSON text
        // {"k":"v"}.
        Map<String, String> delete = form(new ArchiveDeleteRequest(hosts, null, "", "key", null,
                Collections.singletonMap("k", "v"), "7", null, "916"));
        assertEquals(Arrays.asList("", "", "", "7", "{\"k\":\"v\"}"), Arrays.asList(delete.get("gameId"),
                delete.get("userId"), delete.get("channelId"), delete.get("archiveId"), delete.get("ext")));
        // A list form is sent with pageSize 2 and pageNo 1, and with no ext part when the map is
        // null.
        Map<String, String> list = form(new ArchiveListRequest(hosts, "g", "u", "key", null, null, "916"));
        assertEquals("2", list.get("pageSize"));
        assertEquals("1", list.get("pageNo"));
        assertFalse(list.containsKey("ext"));

        // One request of each kind, all given the same two hosts. Each must target the first host
        // plus its own path, in the same order as paths.
        BaseArchivePostRequest[] requests = {
                new ArchiveRegisterRequest(hosts, "g", "u", "k", null, null),
                new ArchiveUploadRequest(hosts, "g", "u", "k", null, null, "a", "d", 1, 1, "1", "9", new File("a"), "m"),
                new ArchiveListRequest(hosts, "g", "u", "k", null, null, "9"),
                new ArchiveDownloadRequest(hosts, "g", "u", "k", null, null, "1", "a", "9"),
                new ArchiveDeleteRequest(hosts, "g", "u", "k", null, null, "1", "a", "9")};
        String[] paths = {"/account/registerAccount", "/storage/mult/upload", "/storage/mult/list",
                "/storage/downloadStorage", "/storage/deleteStorage"};
        for (int i = 0; i < paths.length; i++) {
            assertEquals("http://first" + paths[i],
                    requests[i].generateRequest(requests[i].generateRequestBody()).url().toString());
        }
    }

    /**
     * Starts the screen with gameId g1, userId u1 and a long archiveId. setup() drives the
     * activity through its start-up lifecycle.
     */
    private static ArchiveManagerActivity open(long archiveId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArchiveManagerActivity.class)
                .putExtra("gameId", "g1").putExtra("userId", "u1").putExtra("archiveId", archiveId);
        return Robolectric.buildActivity(ArchiveManagerActivity.class, intent).setup().get();
    }

    private static TextView view(Activity activity, String name) {
        return activity.findViewById(ResourceUtil.getId(activity, name));
    }

    /** Clicks the button and gives the answer the screen shows. */
    private static String click(Activity activity, String button) {
        TextView answer = view(activity, "cs_archive_answer");
        // Cleared first, so the wait below ends only on this click's answer and not on text left
        // by an earlier click.
        answer.setText("");
        view(activity, button).performClick();
        assertTrue(GameSide.await(() -> answer.length() > 0));
        return answer.getText().toString();
    }

    private static String call(BaseArchivePostRequest request) {
        // A one-element array lets the anonymous callback hand back the body. An error is stored
        // as "error " plus its message, so the wait ends on failure too.
        String[] body = new String[1];
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(okhttp3.Request r, String result) {
                body[0] = result;
            }

            @Override
            public void onError(okhttp3.Request r, HttpException e) {
                body[0] = "error " + e.getErrorMessage();
            }
        });
        assertTrue(GameSide.await(() -> body[0] != null));
        return body[0];
    }

    private static JSONArray list() throws Exception {
        return new JSONObject(call(new ArchiveListRequest(GSCBaseConfig.getInstance().getApiHosts(), "g1", "u1", "key", null, null, "916")))
                .getJSONObject("data").getJSONArray("list");
    }

    /** The parts of the request's multipart form by name, as text. */
    private static Map<String, String> form(BaseArchivePostRequest request) throws Exception {
        // Builds the request and reads each multipart part into a Buffer as UTF-8. The key is the
        // text between the first pair of quotes in Content-Disposition, so form-data; name="lang"
        // is filed under lang.
        Map<String, String> form = new HashMap<>();
        for (MultipartBody.Part part : ((MultipartBody) request.generateRequest(request.generateRequestBody()).body()).parts()) {
            Buffer text = new Buffer();
            part.body().writeTo(text);
            form.put(part.headers().get("Content-Disposition").split("\"")[1], text.readUtf8());
        }
        return form;
    }
}
