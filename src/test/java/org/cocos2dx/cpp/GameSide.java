/*
 * The game side under Robolectric: a shadow of the native CBSGameSdkCallBack.callback that stands in
 * for the C++ engine, recording and printing each (type, code, data). Its static helpers start the
 * app as the engine's host would and wait for what arrives on the main looper.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obratix.android.CBSGameSdkCallBack;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(CBSGameSdkCallBack.class)
public class GameSide {
    public static final List<String[]> received = new ArrayList<>();

    @Implementation
    protected static void callback(String type, int code, String data) {
        synchronized (received) {
            received.add(new String[]{type, String.valueOf(code), data});
        }
        System.out.println("game side <- " + type + " " + code + " " + data);
    }

    @Resetter
    public static void reset() {
        synchronized (received) {
            received.clear();
        }
    }

    /** The last (type, code, data) received under type, or null. */
    public static String[] last(String type) {
        synchronized (received) {
            for (int i = received.size() - 1; i >= 0; i--) {
                if (received.get(i)[0].equals(type)) {
                    return received.get(i);
                }
            }
        }
        return null;
    }

    /** Starts AppActivity as the launcher does, with a fresh CommonSDK, and idles the main looper. */
    public static AppActivity launch() {
        CommonSDK.m_CommonSDK = null;
        // Crash reports go to this machine, not to Bugly's own host.
        CrashReport.setServerUrl("http://127.0.0.1:18900/crash");
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Idles the main looper until condition holds, for at most ten seconds; answers whether it held. */
    public static boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }
}
