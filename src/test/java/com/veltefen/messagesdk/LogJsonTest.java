/*
 * Checks three pieces of the SDK. The asynchronous CSV log writer must keep order, quote fields
 * and roll over to a new file by size. ApkInfoReader must read cid and Base64 auth files from
 * external storage, with defaults for missing entries. JsonPrimitive must convert its values and
 * compare them. The writer's work runs on the main Looper, so each check comes after idling it.
 */
package com.veltefen.messagesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.cg.sdk.AsyncLogWriter;
import com.veltefen.messagesdk.entity.CidInfo;
import com.veltefen.messagesdk.entity.LinkBean;
import com.veltefen.messagesdk.entity.PayInfo;
import com.veltefen.messagesdk.gson.JsonPrimitive;
import com.veltefen.messagesdk.util.ApkInfoReader;
import com.veltefen.messagesdk.util.AuthUrl;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogJsonTest {

    /**
     * Writes under external storage, creating any missing parent directories first.
     */
    private static void write(String path, String text) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
    }

    @Test
    public void logWriterKeepsOrderAndRollsOver() throws Exception {
        File dir = Files.createTempDirectory("logs").toFile();
        // Both lines are 8 bytes, so logs_0 holds 16 after them and the third line goes to logs_1.
        // logs_1 then holds 10 bytes and still takes the fourth line, even though that line passes
        // 16.
        AsyncLogWriter writer = new AsyncLogWriter(new AsyncLogWriter.CsvLogHandler(Looper.getMainLooper(), dir.getPath(), 16));
        // The first CSV field is the priority value: Log.INFO is 4, WARN is 5 and ERROR is 6.
        writer.log(Log.INFO, "t", "one");
        writer.log(Log.WARN, "t", "two");
        // Runs the writes queued on the main Looper; nothing is in the file until then.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4,t,one\n5,t,two\n", new String(Files.readAllBytes(new File(dir, "logs_0.csv").toPath())));
        writer.log(Log.ERROR, "t", "three");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("6,t,three\n", new String(Files.readAllBytes(new File(dir, "logs_1.csv").toPath())));
        // A field holding a comma, a newline or quotes is wrapped in quotes, with each inner quote
        // doubled.
        writer.log(Log.INFO, "Csv", "a, b and\n\"second\" line");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("6,t,three\n4,Csv,\"a, b and\n\"\"second\"\" line\"\n",
                new String(Files.readAllBytes(new File(dir, "logs_1.csv").toPath())));
    }

    @Test
    public void apkInfoFromExternalStorage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The cid file holds cid, resolution and filesystem, separated by commas.
        write("hmcp-apkinfos/A-cid", "c1,1920x1080,ext4");
        // Auth info is stored as Base64 of the JSON, with no line wrapping.
        write("hmcp-apkinfos/AuthInfo/A-AuthInfo.info", Base64.encodeToString(("{\"isReportMsg\":false,"
                + "\"socketUrl\":\"ws://m\",\"bid\":\"b1\",\"sign\":\"s1\",\"authUrl\":\"http://auth\","
                + "\"clientType\":2,\"payStr\":\"p1\"}").getBytes(), Base64.NO_WRAP));
        write("hmcp-apkinfos/AuthInfo/B-AuthInfo.info", Base64.encodeToString("{}".getBytes(), Base64.NO_WRAP));

        CidInfo cid = ApkInfoReader.getCidInfo("A");
        assertEquals("c1", cid.getCid());
        assertEquals("1920x1080", cid.getResolution());
        assertEquals("ext4", cid.getFilesystem());
        assertFalse(ApkInfoReader.isReportMsg("A"));
        // An empty object and a missing file both give true, so isReportMsg is false only when the
        // file says so.
        assertTrue(ApkInfoReader.isReportMsg("B"));
        assertTrue(ApkInfoReader.isReportMsg("missing"));
        LinkBean link = ApkInfoReader.getLinkBean("A");
        assertEquals("ws://m", link.getSocketUrl());
        assertEquals("b1", link.getbId());
        assertEquals("s1", link.getSign());
        PayInfo pay = ApkInfoReader.getPayInfo("A");
        assertEquals(2, pay.getClientType());
        assertEquals("p1", pay.getPayStr());
        // After A's info has been read, the static AuthUrl.url holds A's authUrl.
        assertEquals("http://auth", AuthUrl.url);
        assertNull(ApkInfoReader.readApkInfo("missing"));
        assertNull(ApkInfoReader.readSystemInfo());
    }

    @Test
    public void jsonPrimitiveReadsAndCompares() {
        assertEquals(12, new JsonPrimitive("12").getAsInt());
        assertEquals(12L, new JsonPrimitive("12").getAsLong());
        assertTrue(new JsonPrimitive("true").getAsBoolean());
        // Int 5 and long 5 must be equal with equal hashes, while 1.5 and 1 must differ.
        assertEquals(new JsonPrimitive(5), new JsonPrimitive(5L));
        assertEquals(new JsonPrimitive(5).hashCode(), new JsonPrimitive(5L).hashCode());
        assertNotEquals(new JsonPrimitive(1.5), new JsonPrimitive(1));
    }
}
