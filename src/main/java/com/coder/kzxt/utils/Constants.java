/*
 * Shared settings: the server base URL, a common thread pool, an API-level flag and the success
 * code.
 */
package com.coder.kzxt.utils;

import android.os.Build;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Constants {
    /** 服务器地址，可用系统属性 bttdzyjsxy.base_url 改写 */
    public static final String BASE_URL = System.getProperty("bttdzyjsxy.base_url", "http://127.0.0.1:18090/");
    /** AsyncTask 共用的线程池 */
    public static final Executor exec = Executors.newFixedThreadPool(5);
    /**
     * True on Android 3.0 (API 11) and later; read once when the class loads.
     */
    public static final boolean API_LEVEL_11 = Build.VERSION.SDK_INT >= 11;
    /** 服务器返回成功的 code */
    public static final Integer ASYNCTASK_SUCCESS = 1000;
}
