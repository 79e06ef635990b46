/*
 * Builds the POST for /account/registerAccount from the identity fields only: game, user, access
 * token, channel and optional ext. It carries no archive or game-version data, so its form is the
 * smallest of the archive requests. Construction sets the request and probe paths, and
 * generateRequest builds the form on demand and passes it to the inherited builder.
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

public class ArchiveRegisterRequest extends BaseArchivePostRequest {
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


    public ArchiveRegisterRequest(String url, String gameId, String userId, String accessToken, String channelId, Map<String, String> ext) {
        super(url);

        setRequestPath("/account/registerAccount");
        setProbePath(ArchiveProbeConfig.PROBE_PATH);

        this.gameId = gameId;
        this.userId = userId;
        this.accessToken = accessToken;
        this.channelId = channelId;
        this.ext = ext;
    }


    public Request generateRequest() {
        // A new body and requestId are created on each call.
        return super.generateRequest(generateRequestBody());
    }

    @Override
    public RequestBody generateRequestBody() {
        // All six keys are always present, with "" for null or empty values; e.g. a null channelId
        // is sent as an empty channelId.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .addFormDataPart("lang", getLanguageCode())
                .addFormDataPart("requestId", UUID.randomUUID().toString())
                .addFormDataPart("gameId", TextUtils.isEmpty(gameId) ? "" : gameId)
                .addFormDataPart("userId", TextUtils.isEmpty(userId) ? "" : userId)
                .addFormDataPart("accessToken", TextUtils.isEmpty(accessToken) ? "" : accessToken)
                .addFormDataPart("channelId", TextUtils.isEmpty(channelId) ? "" : channelId);
        // If ext is null, or JSONObject throws while encoding it, the form has no ext part.
        if (ext != null) {
            try {
                builder.addFormDataPart("ext", new JSONObject(ext).toString());
            } catch (Exception e) {
            }
        }

        return builder.build();
    }

    /**
     * Same setup as the URL constructor, but the base gets a probe list.
     */
    public ArchiveRegisterRequest(List<String> probeList, String gameId, String userId, String accessToken, String channelId, Map<String, String> ext) {
        super(probeList);

        setRequestPath("/account/registerAccount");
        setProbePath(ArchiveProbeConfig.PROBE_PATH);

        this.gameId = gameId;
        this.userId = userId;
        this.accessToken = accessToken;
        this.channelId = channelId;
        this.ext = ext;
    }
}
