/*
 * Describes a delete call for one stored archive. The constructors fix the endpoint path
 * /storage/deleteStorage and the probe path, and keep the identity and archive fields.
 * generateRequest then turns those fields into a multipart form and passes it to the inherited
 * request builder. Both constructors give the same body; they differ only in whether the base
 * receives one URL or a probe list.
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
 * 删除指定id的归档
 */
public class ArchiveDeleteRequest extends BaseArchivePostRequest {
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
     * Takes a single base URL; field values are stored as given and are only normalised when the
     * body is built.
     */
    public ArchiveDeleteRequest(String url, String gameId, String userId, String accessToken, String channelId, Map<String, String> ext, String archiveId, String archiveName, String gameVersion) {
        super(url);
        setRequestPath("/storage/deleteStorage");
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
        // A new body is built on every call, so two calls produce two different requestId values.
        return super.generateRequest(generateRequestBody());
    }

    @Override
    public RequestBody generateRequestBody() {
        // Null or empty strings become "", so every key is always present. lang comes from the
        // device locale, e.g. "cn" for zh-CN.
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
        // A null ext leaves the part out entirely, and a JSON failure is swallowed with the same
        // result; e.g. a map k→v is sent as {"k":"v"}.
        if (ext != null) {
            try {
                builder.addFormDataPart("ext", new JSONObject(ext).toString());
            } catch (Exception e) {
            }
        }

        return builder.build();
    }

    public ArchiveDeleteRequest(List<String> probeList, String gameId, String userId, String accessToken, String channelId, Map<String, String> ext, String archiveId, String archiveName, String gameVersion) {
        super(probeList);
        setRequestPath("/storage/deleteStorage");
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
