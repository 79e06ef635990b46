/*
 * Asks /storage/mult/list for a user's archives in one game. The fields stored at construction
 * become a multipart form when generateRequest runs, with lang from the device locale and a fresh
 * UUID as requestId. Unlike the archive-specific requests it has no archive fields. Both
 * constructors set the same paths and differ only in what the base receives.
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
 * 获取存档列表
 */
public class ArchiveListRequest extends BaseArchivePostRequest {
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
     * 游戏版本
     */
    public String gameVersion;


    /**
     * Values are stored unchecked; empty or null handling happens only in generateRequestBody.
     */
    public ArchiveListRequest(String url, String gameId, String userId, String accessToken, String channelId, Map<String, String> ext, String gameVersion) {
        super(url);

        setRequestPath("/storage/mult/list");
        setProbePath(ArchiveProbeConfig.PROBE_PATH);

        this.gameId = gameId;
        this.userId = userId;
        this.accessToken = accessToken;
        this.channelId = channelId;
        this.ext = ext;
        this.gameVersion = gameVersion;
    }


    /**
     * Builds the body anew on each call, so the requestId differs between calls.
     */
    public Request generateRequest() {
        return super.generateRequest(generateRequestBody());
    }

    @Override
    public RequestBody generateRequestBody() {
        // Paging is fixed at page 1 with pageSize 2; no field lets a caller change either value.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .addFormDataPart("lang", getLanguageCode())
                .addFormDataPart("requestId", UUID.randomUUID().toString())
                .addFormDataPart("gameId", TextUtils.isEmpty(gameId) ? "" : gameId)
                .addFormDataPart("userId", TextUtils.isEmpty(userId) ? "" : userId)
                .addFormDataPart("accessToken", TextUtils.isEmpty(accessToken) ? "" : accessToken)
                .addFormDataPart("channelId", TextUtils.isEmpty(channelId) ? "" : channelId)
                .addFormDataPart("gameVersion", TextUtils.isEmpty(gameVersion) ? "" : gameVersion)
                .addFormDataPart("pageSize", "2")
                .addFormDataPart("pageNo", "1");
        // The optional ext goes last as JSON text; a null map or a thrown exception leaves it out
        // without error.
        if (ext != null) {
            try {
                builder.addFormDataPart("ext", new JSONObject(ext).toString());
            } catch (Exception e) {
            }
        }

        return builder.build();
    }

    /**
     * Probe-list variant; the base gets the list instead of one URL.
     */
    public ArchiveListRequest(List<String> probeList, String gameId, String userId, String accessToken, String channelId, Map<String, String> ext, String gameVersion) {
        super(probeList);

        setRequestPath("/storage/mult/list");
        setProbePath(ArchiveProbeConfig.PROBE_PATH);

        this.gameId = gameId;
        this.userId = userId;
        this.accessToken = accessToken;
        this.channelId = channelId;
        this.ext = ext;
        this.gameVersion = gameVersion;
    }
}
