/*
 * Stand-in for the store's update and review SDK (stubs/); no store runs here. initTaTSDK keeps the
 * client id and token it is given; doTaTUpData offers no update and calls the listener at once, as
 * when the user closes the prompt; openReview opens nothing.
 */
package com.gs.tat.update;

import android.app.Activity;
import android.view.View;

public class ForceUpdateService {
    private static String clientId;
    private static String clientToken;

    public static void initTaTSDK(Activity activity, String id, String token) {
        clientId = id;
        clientToken = token;
    }

    public static String getClientId() {
        return clientId;
    }

    public static String getClientToken() {
        return clientToken;
    }

    public static void doTaTUpData(Activity activity, View.OnClickListener listener) {
        listener.onClick(new View(activity));
    }

    public static void openReview(Activity activity, String reviewId, OpenReviewCallback callback) {
    }
}
