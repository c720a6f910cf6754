package com.eventapi.report;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service's event API (not the real service): each event is one log
 * line, under the tag {@link #TAG}, with the event's name and its arguments.
 */
public class EventUtils {
    public static final String TAG = "EventApi";

    public static void adEventApi(Context context, String adId, String adFrom, String type, String event) {
        Log.i(TAG, event + " " + adId + " " + adFrom + " " + type);
    }

    public static void adEventApi(Context context, String adId, String adFrom, String type, String event, String isCache) {
        Log.i(TAG, event + " " + adId + " " + adFrom + " " + type + " " + isCache);
    }
}
