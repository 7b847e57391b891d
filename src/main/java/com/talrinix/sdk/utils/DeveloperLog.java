/*
 * Writes debug messages to the Android log, under the SDK tag unless the caller names its own.
 */
package com.talrinix.sdk.utils;

import android.util.Log;

/**
 * Debug lines for the Android log.
 */
public final class DeveloperLog {

    private static final String LOG_TAG = "TalrinixSDK";

    private DeveloperLog() {
    }

    public static void LogD(String message) {
        LogD(LOG_TAG, message);
    }

    public static void LogD(String tag, String message) {
        Log.d(tag, message);
    }
}
