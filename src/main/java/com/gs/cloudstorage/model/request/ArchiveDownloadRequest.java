/*
 * Requests every piece of data held under one archive from /storage/downloadStorage. Construction
 * stores the game, user, token, channel, archive and version fields and sets the shared probe
 * path. generateRequest later builds a multipart form from them and hands it to the inherited
 * generateRequest(RequestBody). The body has the same keys as the delete request, so only the
 * request path tells the two apart.
 */
package com.gs.cloudstorage.model.request;

import android.text.TextUtils;

import gsc.ArchiveProbeConfig;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 下载指定存档下的所有数据
 */
public class ArchiveDownloadRequest extends BaseArchivePostRequest {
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
     * 存档id
     */
    public String archiveId;
    /**
     * 存档名称
     */
    public String archiveName;
    /**
     * 游戏版本
     */
    public String gameVersion;


    /**
     * Single-URL form; the probe-list constructor below sets the same paths and fields.
     */
    public ArchiveDownloadRequest(String url, String gameId, String userId, String accessToken, String channelId, Map<String, String> ext, String archiveId, String archiveName, String gameVersion) {
        super(url);

        setRequestPath("/storage/downloadStorage");
        setProbePath(ArchiveProbeConfig.PROBE_PATH);

        this.gameId = gameId;
        this.userId = userId;
        this.accessToken = accessToken;
        this.channelId = channelId;
        this.ext = ext;
        this.archiveId = archiveId;
        this.archiveName = archiveName;
        this.gameVersion = gameVersion;
    }


    public Request generateRequest() {
        // Each call builds a fresh body, so each Request carries its own random requestId.
        return super.generateRequest(generateRequestBody());
    }

    @Override
    public RequestBody generateRequestBody() {
        // Every string field falls back to "" when null or empty, so the server always sees all
        // nine keys before the optional ext.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .addFormDataPart("lang", getLanguageCode())
                .addFormDataPart("requestId", UUID.randomUUID().toString())
                .addFormDataPart("gameId", TextUtils.isEmpty(gameId) ? "" : gameId)
                .addFormDataPart("userId", TextUtils.isEmpty(userId) ? "" : userId)
                .addFormDataPart("accessToken", TextUtils.isEmpty(accessToken) ? "" : accessToken)
                .addFormDataPart("channelId", TextUtils.isEmpty(channelId) ? "" : channelId)
                .addFormDataPart("archiveId", TextUtils.isEmpty(archiveId) ? "" : archiveId)
                .addFormDataPart("archiveName", TextUtils.isEmpty(archiveName) ? "" : archiveName)
                .addFormDataPart("gameVersion", TextUtils.isEmpty(gameVersion) ? "" : gameVersion);
        // ext is serialised with JSONObject; when it is null or serialisation throws, the form has
        // no ext part.
        if (ext != null) {
            try {
                builder.addFormDataPart("ext", new JSONObject(ext).toString());
            } catch (Exception e) {
            }
        }

        return builder.build();
    }

    /**
     * Passes the probe list to the base in place of one URL.
     */
    public ArchiveDownloadRequest(List<String> probeList, String gameId, String userId, String accessToken, String channelId, Map<String, String> ext, String archiveId, String archiveName, String gameVersion) {
        super(probeList);

        setRequestPath("/storage/downloadStorage");
        setProbePath(ArchiveProbeConfig.PROBE_PATH);

        this.gameId = gameId;
        this.userId = userId;
        this.accessToken = accessToken;
        this.channelId = channelId;
        this.ext = ext;
        this.archiveId = archiveId;
        this.archiveName = archiveName;
        this.gameVersion = gameVersion;
    }
}
