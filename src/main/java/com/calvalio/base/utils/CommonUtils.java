/*
 * Keeps the application and follows the activity in front through activity lifecycle callbacks.
 */
package com.calvalio.base.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Keeps the Application passed to init and follows the newest created or resumed activity through
 * lifecycle callbacks. Until init runs, both getters give null.
 */
public class CommonUtils {
    private static Application sApplication;
    /**
     * The reference is weak, so the activity it points to can still be garbage collected. It
     * starts empty, so get() gives null before any activity appears.
     */
    private static WeakReference<Activity> sCurrentActivity = new WeakReference<>(null);

    public static void init(Application application) {
        sApplication = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                sCurrentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Resume comes after create, so going back to an earlier activity makes it current
                // again.
                sCurrentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The reference is cleared only when the destroyed activity is the current one.
                // Destroying any other activity leaves the current one in place.
                if (sCurrentActivity.get() == activity) {
                    sCurrentActivity = new WeakReference<>(null);
                }
            }
        });
    }

    public static Application getApplication() {
        return sApplication;
    }

    /**
     * Null before init, after the current activity is destroyed, or once it has been collected.
     */
    public static Activity getCurrentActivity() {
        return sCurrentActivity.get();
    }
}
