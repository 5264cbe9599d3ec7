/*
 * Writes debug messages to the Android log under the tag "kzxt".
 */
package com.coder.kzxt.utils;

import android.util.Log;

public class LogWriter {
    private static final String TAG = "kzxt";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
