/*
 * Reports how much space Glide's default disk cache directory uses, by adding up file sizes
 * recursively under the app's cache directory.
 */
package com.teltator.zyh_admin.util;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;
import java.util.Locale;

/**
 * Glide 图片缓存大小
 */
public class GlideCacheUtil {
    private static final GlideCacheUtil INSTANCE = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Glide 磁盘缓存目录的大小，如 "0.0KB"、"1.25MB"
     */
    public String getCacheSize(Context context) {
        long size = folderSize(new File(context.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR));
        // Below 1 MiB the size is shown in KB with one decimal, otherwise in MB with two:
        // 1,310,720 bytes gives "1.25MB".
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", size / 1024.0);
        }
        return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024.0));
    }

    private long folderSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for a missing or unreadable directory, which counts as 0, so an
        // absent cache shows "0.0KB".
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += folderSize(f);
            }
        }
        return size;
    }
}
