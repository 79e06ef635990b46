/*
 * Offers static helpers that read from the running Activity: the app name string, and the gap in
 * pixels between the display's real height and the height the app window reports. Both rely on the
 * Activity cached when the class is first loaded, so nothing here may run before AppActivity can
 * return one.
 */
package com.zensavio.vitamin.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;

import com.zensavio.yume100prince.android.R;

import java.lang.reflect.Method;

import org.cocos2dx.cpp.AppActivity;

public class AppInfo {
    private static Activity act;
    static {
        // Runs once, at class load; act is never reassigned, so a later Activity is never picked
        // up.
        act = AppActivity.getActivity();
    }

    public static String getAppName() {
        return act.getString(R.string.app_name);
    }

    @SuppressLint("NewApi")
    public static float getViewHiddenHeight() {
        Display display = act.getWindowManager().getDefaultDisplay();
        // 获取application区域大小
        Point outPoint = new Point(0, 0);
        display.getSize(outPoint);
        // 获取real screen区域大小
        Point outPointRealScreen = new Point(0, 0);
        // Below API 13, or if the reflective lookup throws, the real size stays 0,0 and the result
        // is minus the app height. Example: real 1920 and app 1794 give 126.
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealSize(outPointRealScreen);
        } else if (Build.VERSION.SDK_INT >= 13) {
            try {
                Method mGetRawWidth = Display.class.getMethod("getRawWidth");
                Method mGetRawHeight = Display.class.getMethod("getRawHeight");
                int realWidth = ((Integer) mGetRawWidth.invoke(display)).intValue();
                int realScreenHeight = ((Integer) mGetRawHeight.invoke(display)).intValue();
                outPointRealScreen.set(realWidth, realScreenHeight);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return outPointRealScreen.y - outPoint.y;
    }
}
