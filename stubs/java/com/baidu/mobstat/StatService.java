package com.baidu.mobstat;

import android.content.Context;

/**
 * Stand-in for the analytics SDK's page statistics: the app's screens call it on resume and pause;
 * nothing is collected or sent.
 */
public class StatService {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
