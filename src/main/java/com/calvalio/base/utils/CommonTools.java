/*
 * Small SDK helpers: application meta-data and a JSON-object check.
 */
package com.calvalio.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Reads manifest meta-data of the application and checks text for a JSON object; failures give
 * null, "" or false instead of throwing.
 */
public class CommonTools {

    /**
     * Meta-data game_server_type, "" when absent.
     */
    public static String getGameServerType(Context context) {
        Object value = readApplicationMeta(context, "game_server_type");
        // A value that is not a string, such as a number, comes back through toString.
        return value == null ? "" : value.toString();
    }

    /**
     * The application's meta-data value for key, or null when absent.
     */
    public static Object readApplicationMeta(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // With no meta-data block at all, metaData is null, so that case gives null too.
            return info.metaData == null ? null : info.metaData.get(key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True only for non-empty text that parses as a JSON object; an array such as "[1]" or text
     * that is not JSON gives false.
     */
    public static boolean checkIsJSONObject(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            new JSONObject(text);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
