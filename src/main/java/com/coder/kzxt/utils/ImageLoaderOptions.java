package com.coder.kzxt.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * ImageLoader 的显示参数
 */
public class ImageLoaderOptions {
    /** 头像 */
    public static final DisplayImageOptions headerOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();
    /** 课程封面 */
    public static final DisplayImageOptions courseOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();
}
