/*
 * Device and app facts for the SDK: the installed app's versionCode as text.
 */
package com.base.commonlib.device;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.calvalio.base.utils.CommonUtils;

/**
 * Gives the installed app's versionCode as text, read from the package manager of the application
 * that CommonUtils holds; any failure to look it up gives "".
 */
public class DeviceUtil {
    private static final DeviceUtil INSTANCE = new DeviceUtil();

    public static DeviceUtil getInstance() {
        return INSTANCE;
    }

    /**
     * type is never read. Every call asks the package manager afresh. Before CommonUtils.init,
     * context is null, and the exception this raises inside the try also gives "".
     */
    public String getAppVersionCode(ValueType type) {
        Context context = CommonUtils.getApplication();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(info.versionCode);
        } catch (Exception e) {
            return "";
        }
    }
}
