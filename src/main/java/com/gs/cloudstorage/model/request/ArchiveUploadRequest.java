/*
 * Uploads one archive file with its metadata to /storage/mult/upload as a multipart form. The
 * constructors store the identity fields, the archive's name, description, time, size, slot, MD5
 * and file, plus the game version. generateRequest turns these into the form and passes it to the
 * inherited generateRequest(RequestBody). The file travels as the multipartFile part under the
 * archive name and is labelled application/zip whatever its content. Nothing here reads the file,
 * its size or its hash.
 */
package com.gs.cloudstorage.model.request;

import android.text.TextUtils;

import gsc.ArchiveProbeConfig;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class ArchiveUploadRequest extends BaseArchivePostRequest {
    /**
     * 游戏Id
     */
    public String gameId;
    /**
     * 渠道用户id
     */
    public String userId;
    /**
     * 登陆认证票据
     */
    public String accessToken;

    /**
     * 应用发行渠道标识
     */
    public String channelId;
    /**
     * 用于融合SDK功能拓展
     */
    public Map<String, String> ext;
    /**
     * 存档名称
     */
    public String archiveName;
    /**
     * 存档描述性信息
     */
    public String archiveDesc;
    /**
     * 用户游戏时间
     */
    public long archiveTime;
    /**
     * 存档文件大小
     */
    public long archiveSize;
    /**
     * 存档位
     */
    public String archiveSlot;
    /**
     * 游戏版本
     */
    public String gameVersion;
    /**
     * 存档文件
     */
    public File archiveFile;
    /**
     * 存档文件MD5
     */
    public String archiveMd5;


    /**
     * Fields are kept as passed; nothing here checks that archiveSize or archiveMd5 match
     * archiveFile.
     */
    public ArchiveUploadRequest(String url, String gameId, String userId, String accessToken, String channelId, Map<String, String> ext, String archiveName, String archiveDesc, long archiveTime, long archiveSize, String archiveSlot, String gameVersion, File archiveFile, String archiveMd5) {
        super(url);

        setRequestPath("/storage/mult/upload");
        setProbePath(ArchiveProbeConfig.PROBE_PATH);

        this.gameId = gameId;
        this.userId = userId;
        this.accessToken = accessToken;
        this.channelId = channelId;
        this.ext = ext;
        this.archiveName = archiveName;
        this.archiveDesc = archiveDesc;
        this.archiveTime = archiveTime;
        this.archiveSize = archiveSize;
        this.archiveSlot = archiveSlot;
        this.gameVersion = gameVersion;
        this.archiveFile = archiveFile;
        this.archiveMd5 = archiveMd5;
    }


    public Request generateRequest() {
        // Each call builds a new form, and with it a new requestId and a new file body.
        return super.generateRequest(generateRequestBody());
    }

    @Override
    public RequestBody generateRequestBody() {
        // The longs go out as decimal text, e.g. archiveTime 3600 becomes "3600". archiveSlot and
        // archiveMd5 are passed as given rather than being replaced by "" when empty, so callers
        // set them. RequestBody.create(MediaType, File) reads the file only when the request is
        // written, so the file must still exist at that point.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .addFormDataPart("lang", getLanguageCode())
                .addFormDataPart("requestId", UUID.randomUUID().toString())
                .addFormDataPart("gameId", TextUtils.isEmpty(gameId) ? "" : gameId)
                .addFormDataPart("userId", TextUtils.isEmpty(userId) ? "" : userId)
                .addFormDataPart("accessToken", TextUtils.isEmpty(accessToken) ? "" : accessToken)
                .addFormDataPart("channelId", TextUtils.isEmpty(channelId) ? "" : channelId)
                .addFormDataPart("archiveName", TextUtils.isEmpty(archiveName) ? "" : archiveName)
                .addFormDataPart("archiveDesc", TextUtils.isEmpty(archiveDesc) ? "" : archiveDesc)
                .addFormDataPart("archiveTime", String.valueOf(archiveTime))
                .addFormDataPart("archiveSize", String.valueOf(archiveSize))
                .addFormDataPart("archiveSlot", archiveSlot)
                .addFormDataPart("multipartFile", archiveName, RequestBody.create(MediaType.parse("application/zip"), archiveFile))
                .addFormDataPart("archiveMd5", archiveMd5)
                .addFormDataPart("gameVersion", TextUtils.isEmpty(gameVersion) ? "" : gameVersion)
        ;
        // The optional ext map is appended last as JSON; if ext is null or encoding throws, the
        // upload is sent without it.
        if (ext != null) {
            try {
                builder.addFormDataPart("ext", new JSONObject(ext).toString());
            } catch (Exception e) {
            }
        }

        return builder.build();
    }

    /**
     * Probe-list counterpart with the same path and field setup.
     */
    public ArchiveUploadRequest(List<String> probeList, String gameId, String userId, String accessToken, String channelId, Map<String, String> ext, String archiveName, String archiveDesc, long archiveTime, long archiveSize, String archiveSlot, String gameVersion, File archiveFile, String archiveMd5) {
        super(probeList);

        setRequestPath("/storage/mult/upload");
        setProbePath(ArchiveProbeConfig.PROBE_PATH);

        this.gameId = gameId;
        this.userId = userId;
        this.accessToken = accessToken;
        this.channelId = channelId;
        this.ext = ext;
        this.archiveName = archiveName;
        this.archiveDesc = archiveDesc;
        this.archiveTime = archiveTime;
        this.archiveSize = archiveSize;
        this.archiveSlot = archiveSlot;
        this.gameVersion = gameVersion;
        this.archiveFile = archiveFile;
        this.archiveMd5 = archiveMd5;
    }
}
