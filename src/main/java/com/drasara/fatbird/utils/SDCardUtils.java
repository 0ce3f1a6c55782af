package com.drasara.fatbird.utils;

import android.os.Environment;

import java.io.File;

/**
 * External storage helpers.
 */
public class SDCardUtils {

    /** The external storage root, or null when it is not mounted. */
    public static File getSDPath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory();
        }
        return null;
    }

    /** Size of all files under dir, in megabytes (rounded down). */
    public static long getDirSize(File dir) {
        return getBytes(dir) / (1024 * 1024);
    }

    private static long getBytes(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getBytes(f);
            }
        }
        return size;
    }

    /** Deletes every file under dir, keeping the directories. */
    public static void deleteAllFilesOfDir(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteAllFilesOfDir(f);
            } else {
                f.delete();
            }
        }
    }
}
