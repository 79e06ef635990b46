/*
 * Looks resources up by name in the app's package, for SDK code that cannot import the app's R:
 * getLayoutId("cs_layout_x") gives R.layout.cs_layout_x, getId("container") gives R.id.container,
 * and 0 when there is no such resource.
 */
package com.gs.base.utils;

import android.content.Context;

public class ResourceUtil {

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
