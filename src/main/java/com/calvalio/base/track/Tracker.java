/*
 * Records an SDK event; there is no analytics service here, so it is logged.
 */
package com.calvalio.base.track;

import android.util.Log;

import com.calvalio.base.constants.EventType;

import java.util.Map;

public class Tracker {
    private static final String TAG = "GSCTrack";

    public static void track(String event, String action, EventType type, Map<String, String> params) {
        Log.i(TAG, event + " " + action + " " + type + " " + params);
    }
}
