/*
 * Application subclass that, at process start, stores itself for static access, creates a Handler
 * on the main thread and sets up the image loader with default settings. It also holds a static
 * list of activities that a flow closes together.
 */
package com.coder.kzxt.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：初始化 ImageLoader，保存需要一起关闭的界面
 */
public class UILApplication extends Application {
    /** 完成某一流程后需要一起关闭的界面 */
    public static List<Activity> list = new ArrayList<Activity>();
    private static UILApplication instance;
    private Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
        handler = new Handler(Looper.getMainLooper());
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static UILApplication getInstance() {
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }
}
