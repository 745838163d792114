/*
 * Walks the internal and external cache directories recursively. It sums file lengths to build a
 * size label, and deletes children depth-first to clear them.
 */
package cc.miterio.bywioi.util;

import android.content.Context;

import java.io.File;

/**
 * The app's cache directories: their size as text, and clearing them.
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        // A null external cache directory counts as zero bytes.
        return getFormatSize(getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir()));
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    /**
     * Empties the directory but keeps the directory itself. Each child is emptied before its own
     * delete, because File.delete fails on a non-empty directory.
     */
    private static void deleteDir(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
                child.delete();
            }
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        for (File child : file.listFiles()) {
            size += getFolderSize(child);
        }
        return size;
    }

    /** 格式化单位: 0KB under a kilobyte, then KB, MB or GB with two decimals. */
    private static String getFormatSize(double size) {
        // For example, 1536 bytes gives 1.5 KB and prints as 1.50KB; 500 bytes prints as 0KB. The
        // decimal separator follows the default locale.
        double kb = size / 1024;
        if (kb < 1) {
            return "0KB";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return String.format("%.2fKB", kb);
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return String.format("%.2fMB", mb);
        }
        return String.format("%.2fGB", gb);
    }
}
