/*
 * Replacement for the routing library's Router (stubs/). The route table is the list of this app's
 * @Route classes, which the library's annotation processor would have generated; each path is read
 * from the class's own annotation. navigation() starts an Activity (with FLAG_ACTIVITY_NEW_TASK when
 * there is no current activity) and gives null, creates an android.app.Fragment with the extras as
 * its arguments, or gives the shared instance of a service, init(Context) called once with the
 * application. inject fills @Autowired fields from the activity's intent extras.
 */
package com.base.router.launcher;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.base.annotation.annotation.Autowired;
import com.base.annotation.annotation.Route;
import com.calvalio.base.utils.CommonUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class Router {
    private static final String TAG = "Router";
    private static final Class<?>[] ROUTES = {
            com.briviza.LoginQRScanServiceImpl.class,
            com.briviza.LoginQRConfirmFragment.class,
            com.briviza.LoginQRRetryFragment.class,
            com.calvalio.force_update.ForceServiceImpl.class,
            com.calvalio.force_update.ForceUpDateActivity.class,
            com.calvalio.force_tatupdate.ForceTaTServiceImpl.class,
            com.gs.cloudstorage.archive.ArchiveManagerActivity.class,
    };
    private static final Router INSTANCE = new Router();

    private final Map<String, Class<?>> table = new HashMap<>();
    private final Map<String, Object> services = new HashMap<>();

    private Router() {
        for (Class<?> type : ROUTES) {
            table.put(type.getAnnotation(Route.class).path(), type);
        }
    }

    public static Router getInstance() {
        return INSTANCE;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    public void inject(Activity target) {
        Bundle extras = target.getIntent().getExtras();
        if (extras == null) {
            return;
        }
        for (Field field : target.getClass().getFields()) {
            if (field.isAnnotationPresent(Autowired.class) && extras.containsKey(field.getName())) {
                try {
                    field.set(target, extras.get(field.getName()));
                } catch (Exception e) {
                    Log.e(TAG, "inject " + field.getName(), e);
                }
            }
        }
    }

    public class Postcard {
        private final String path;
        private final Bundle extras = new Bundle();

        Postcard(String path) {
            this.path = path;
        }

        public Postcard withString(String key, String value) {
            extras.putString(key, value);
            return this;
        }

        public Object navigation() {
            Class<?> type = table.get(path);
            if (type == null) {
                Log.w(TAG, "no route for " + path);
                return null;
            }
            try {
                if (Activity.class.isAssignableFrom(type)) {
                    Context from = CommonUtils.getCurrentActivity();
                    Intent intent = new Intent().setClassName(CommonUtils.getApplication(), type.getName()).putExtras(extras);
                    if (from == null) {
                        from = CommonUtils.getApplication();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    from.startActivity(intent);
                    return null;
                }
                if (Fragment.class.isAssignableFrom(type)) {
                    Fragment fragment = (Fragment) type.newInstance();
                    fragment.setArguments(extras);
                    return fragment;
                }
                synchronized (services) {
                    Object service = services.get(path);
                    if (service == null) {
                        service = type.newInstance();
                        type.getMethod("init", Context.class).invoke(service, CommonUtils.getApplication());
                        services.put(path, service);
                    }
                    return service;
                }
            } catch (Exception e) {
                Log.e(TAG, "navigation " + path, e);
                return null;
            }
        }
    }
}
