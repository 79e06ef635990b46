/*
 * Asks the SDK server's version check, through Base2Model, for the newest game version of a server
 * type, sending the current version code. onResult(true, bean) when the server's
 * android_game_version is above the current code, onResult(false, bean) when not; a failed request
 * or an answer it cannot read gives onResult(false, null), so the game carries on.
 */
package com.calvalio.force_update.utils;

import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.mvp.Base2Model;
import com.calvalio.force_update.mvp.ForceUpBean;
import com.google.gson.Gson;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class ForceUpChecker {
    public static final String CHECK_PATH = "/api/external/game.version/check/v1";

    public interface ForceUpCheckCallback {
        void onResult(boolean hasNewVer, ForceUpBean bean);
    }

    public void check(final ForceUpCheckCallback callback, final String currentVerCode, String serverType) {
        Map<String, Object> params = new HashMap<>();
        params.put("server_type", serverType);
        params.put("version_code", currentVerCode);
        new Base2Model() {
            @Override
            public List<String> getUrls() {
                return GSCBaseConfig.getInstance().getApiHosts();
            }
        }.execute(params, CHECK_PATH, new StringCallback() {
            @Override
            public void onSuccess(Request request, String body) {
                ForceUpBean bean;
                boolean hasNewVer;
                try {
                    bean = new Gson().fromJson(new JSONObject(body).getJSONObject("data").toString(), ForceUpBean.class);
                    hasNewVer = Long.parseLong(bean.android_game_version) > Long.parseLong(currentVerCode);
                } catch (Exception e) {
                    callback.onResult(false, null);
                    return;
                }
                callback.onResult(hasNewVer, bean);
            }

            @Override
            public void onError(Request request, HttpException e) {
                callback.onResult(false, null);
            }
        });
    }
}
