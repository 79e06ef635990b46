/*
 * Forwards update, SDK-init and review requests to ForceUpdateService, but only when
 * isTaTAdChannel holds. That requires the ForceUpdateService class to be loadable and the ad
 * info's track_ad_channel_id to equal "31". Each method first offers its call to PatchProxy with
 * changeQuickRedirect and returns early when the proxy reports it as supported. Client credentials
 * and the review id are read from application metadata through CommonTools. Callbacks only ever
 * receive onFailed.
 */
package com.calvalio.force_tatupdate;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.base.annotation.annotation.Route;
import com.base.autopathbase.ChangeQuickRedirect;
import com.gs.tat.update.ForceUpdateService;
import com.gs.tat.update.OpenReviewCallback;
import com.calvalio.base.interfaces.In2Callback;
import com.calvalio.base.model.UpDataModel;
import com.calvalio.base.service.IFroceTaTService;
import com.calvalio.base.utils.CommonTools;
import com.calvalio.base.utils.CommonUtils;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/gsc_force_tatupdate_library/ForceTaTUpdateInterface")
public class ForceTaTServiceImpl implements IFroceTaTService {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(Context context) {
    }

    /**
     * 执行TaT更新SDK
     * @param activity
     * @param callback
     */
    @Override
    public void doTaTUpDateGame(Activity activity,In2Callback callback) {
        // PatchProxy gets the first chance to handle the call; when it reports isSupported, the
        // rest of the body is skipped.
        if (PatchProxy.proxy(new Object[]{activity, callback}, this, changeQuickRedirect, false, 13109,
                new Class[]{Activity.class, In2Callback.class}, void.class).isSupported) {
            return;
        }
        // Outside the channel nothing happens and the callback is never invoked.
        if (isTaTAdChannel()) {
            ForceUpdateService.doTaTUpData(activity,new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Clicking the view handled by this listener reports failure with an empty
                    // message; this method never calls onSuccess.
                    callback.onFailed("");
                }
            });
        }
    }

    /**
     * 初始化TaT SDK
     * @param activity
     */
    @Override
    public void initTaTSDK(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 13110,
                new Class[]{Activity.class}, void.class).isSupported) {
            return;
        }
        if (isTaTAdChannel()){
            try {
                // Both values come from application metadata. If either key is missing or not a
                // String, the SDK stays uninitialised without any signal, and exceptions while
                // reading are caught and dropped.
                Object client_id = CommonTools.readApplicationMeta(CommonUtils.getApplication(),"tat_client_id");
                Object client_token = CommonTools.readApplicationMeta(CommonUtils.getApplication(),"tat_client_token");
                if (client_id instanceof String && client_token instanceof String){//判断客户端字段是否存在
                    ForceUpdateService.initTaTSDK(activity,String.valueOf(client_id),String.valueOf(client_token));
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * AD渠道下是否存在关联类
     * @return
     */
    @Override
    public boolean isTaTAdChannel(){
        // When the proxy handles the call, its Boolean result is returned directly and neither
        // check below runs.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13108,
                new Class[0], boolean.class);
        if (proxyResult.isSupported) return ((Boolean) proxyResult.result).booleanValue();
        boolean hasLib = checkTaTCoreLib();
        boolean isUcChannel = false;
        try {
            // A missing key or malformed ad-info JSON throws JSONException, which is printed and
            // leaves isUcChannel false.
            String track_ad_channel_id = new JSONObject(UpDataModel.getAd_info()).getString("track_ad_channel_id");
            // The comparison is exact text: "31" matches, while "031" or " 31" do not.
            if (!TextUtils.isEmpty(track_ad_channel_id) && track_ad_channel_id.equals("31")) {
                isUcChannel = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The library check runs first, so ForceUpdateService is only reached by the callers when
        // its class can be loaded.
        return hasLib && isUcChannel;
    }
    /**
     * check whether the TaT update class is present
     *
     * @return
     */
    public static boolean checkTaTCoreLib() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 13112,
                new Class[0], Boolean.TYPE);
        // This static method passes null as the receiver and true as the static flag, unlike the
        // instance methods.
        if (proxyResult.isSupported) return ((Boolean) proxyResult.result).booleanValue();
        boolean present = false;
        try {
            // Class.forName loads and initialises the class. Any Throwable, including
            // ClassNotFoundException or linkage errors, leaves the result false.
            Class.forName("com.gs.tat.update.ForceUpdateService");
            present = true;
        } catch (Throwable e) {

        }
        return present;
    }


    @Override
    public void openReview(Activity activity,In2Callback callback){
        if (PatchProxy.proxy(new Object[]{activity, callback}, this, changeQuickRedirect, false, 13111,
                new Class[]{Activity.class, In2Callback.class}, void.class).isSupported) {
            return;
        }
        // Outside the channel the callback is never invoked.
        if (isTaTAdChannel()) {
            try {
                Object client_review_id = CommonTools.readApplicationMeta(CommonUtils.getApplication(),"tat_client_review_id");
                if (null != client_review_id && client_review_id instanceof String){
                    ForceUpdateService.openReview(activity, (String) client_review_id, new OpenReviewCallback() {
                    });
                }else{
                    // A missing or non-String review id reports "false". When the review does
                    // open, this callback is not called from here.
                    callback.onFailed("false");
                }
            } catch (Exception e) {
                // Any exception from reading the metadata or opening the review is reported the
                // same way, as "false".
                callback.onFailed("false");
            }
        }
    }

}
