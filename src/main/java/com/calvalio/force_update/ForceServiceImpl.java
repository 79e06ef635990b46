/*
 * Decides whether a newer game version is required and, if so, opens the forced-update screen
 * through Router with the version details as string extras. getForceUpData reads the game server
 * type and current version code, hands them to ForceUpChecker, and reports to its callback from
 * inside the checker's result. The signal is inverted: onFailed means the update screen was
 * launched, and onSuccess means the game may carry on.
 */
package com.calvalio.force_update;

import android.content.Context;
import android.text.TextUtils;

import com.base.annotation.annotation.Route;
import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.device.DeviceUtil;
import com.base.commonlib.device.ValueType;
import com.base.router.launcher.Router;
import com.calvalio.base.interfaces.In2Callback;
import com.calvalio.base.service.IFroceService;
import com.calvalio.base.utils.CommonTools;
import com.calvalio.base.utils.CommonUtils;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.force_update.mvp.ForceUpBean;
import com.calvalio.force_update.utils.ForceUpChecker;

@Route(path = "/gsc_force_update_library/ForceUpdateInterface")
public class ForceServiceImpl implements IFroceService {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(Context context) {
    }

    /**
     * 获取强制更新数据
     * @param forceUpCallback
     */
    @Override
    public void getForceUpData(In2Callback forceUpCallback) {
        // When PatchProxy reports the call as supported, no check is made and the callback is not
        // called here.
        if (PatchProxy.proxy(new Object[]{forceUpCallback}, this, changeQuickRedirect, false, 13115,
                new Class[]{In2Callback.class}, void.class).isSupported) {
            return;
        }
        // An empty or null server type is replaced by "online" when passed to check.
        String game_server_type = CommonTools.getGameServerType(CommonUtils.getApplication());
        String currentVerCode = DeviceUtil.getInstance().getAppVersionCode(ValueType.REAL_TIME);
        ForceUpChecker forceUpChecker  = new ForceUpChecker();
        forceUpChecker.check(new ForceUpChecker.ForceUpCheckCallback() {
            @Override
            public void onResult(boolean hasNewVer, ForceUpBean bean) {
                // Both conditions are needed. hasNewVer true with a null bean takes the success
                // branch, so no update screen opens.
                if (hasNewVer && bean !=null){
                    Router.getInstance().build("/gsc_force_update/ForceUpDateActivity")
                            .withString("force_up_version_content", bean.version_description)
                            .withString("force_up_version_native_link", bean.native_link)
                            .withString("force_up_version_h5_link", bean.h5_link)
                            .withString("force_up_version_size", bean.android_pkg_size)
                            .withString("force_up_version_code", bean.android_game_version)
                            .navigation();
                    // The callback is optional and a null one skips notification. onFailed is sent
                    // right after navigation is requested.
                    if (null != forceUpCallback){
                        forceUpCallback.onFailed("");
                    }
                }else{
                    if (null != forceUpCallback){
                        // Reached when no newer version is reported or the bean is null, which
                        // lets the caller continue.
                        forceUpCallback.onSuccess("");
                    }
                }
            }
        }, currentVerCode, TextUtils.isEmpty(game_server_type)?"online":game_server_type);

    }
}
