/*
 * Stores JSON objects as UTF-8 files named by key under the app's cache directory and reads them
 * back; a missing or unreadable file yields null. Each call to get makes a new instance over the
 * same folder, so instances share data only through the files.
 */
package com.coder.kzxt.utils;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 把 JSON 数据按 key 存成文件，下次启动时读回，供无网络时使用
 */
public class Cache {
    private final File dir;

    private Cache(File dir) {
        this.dir = dir;
        // Creates the folder on each construction if it is absent.
        dir.mkdirs();
    }

    public static Cache get(Context context) {
        // The system may clear its cache directory when storage runs low, so entries can vanish
        // between runs.
        return new Cache(new File(context.getCacheDir(), "Cache"));
    }

    /**
     * Overwrites any entry under the same key. The key becomes a file name, so it must be valid as
     * one; errors are only printed.
     */
    public void put(String key, JSONObject value) {
        try (FileOutputStream out = new FileOutputStream(new File(dir, key))) {
            out.write(value.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 没有缓存或无法读取时返回 null */
    public JSONObject getAsJSONObject(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // Sized from the file length so the whole file is read into one buffer.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                read += in.read(bytes, read, bytes.length - read);
            }
            return new JSONObject(new String(bytes, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
