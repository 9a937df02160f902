/*
 * Static file helpers on paths: existence checks, a media scan request, single and recursive
 * delete, writing and reading whole files as UTF-8 text, and a size summary of the app cache
 * directory. getSize and deleteFile both recurse through listFiles, which returns null for plain
 * files and missing paths. One code path therefore handles a single file, a directory tree or a
 * path that does not exist.
 */
package com.smart.core.tools;

import android.content.Context;
import android.media.MediaScannerConnection;

import com.smart.longquan.app.SmartContent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

public class FileUtil {

    public static boolean fileIsExists(String path) {
        return new File(path).exists();
    }

    public static boolean fileIsExists(String dir, String fileName) {
        return new File(dir, fileName).exists();
    }

    /**
     * 通知媒体库扫描新文件
     */
    public static void MediaScanner(Context context, File file) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{file.getAbsolutePath()}, null, null);
    }

    public static void removeFile(String fullPath) {
        new File(fullPath).delete();
    }

    /**
     * 保存文本到文件(UTF-8),目录不存在时创建
     */
    public static void saveFile(String dir, String fileName, String content) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        OutputStream out = null;
        try {
            // Replaces any existing file of that name; write errors are printed and not passed to
            // the caller.
            out = new FileOutputStream(new File(folder, fileName));
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 读取整个文件内容(UTF-8)
     */
    public static String getFileContent(String dir, String fileName) throws IOException {
        // A missing file throws here, before the try, so in that case there is no stream to close.
        InputStream in = new FileInputStream(new File(dir, fileName));
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * APP缓存目录大小,空时为"0M"
     */
    public static String getCacheSize() {
        long size = getSize(new File(SmartContent.APP_CACHE_PATH));
        // Exactly zero gives "0M"; any other size uses two decimals, so 1572864 bytes gives
        // "1.50M" and 5000 bytes gives "0.00M".
        if (size == 0) {
            return "0M";
        }
        return new DecimalFormat("0.00").format(size / 1024.0 / 1024.0) + "M";
    }

    private static long getSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // A path that does not exist is neither a file nor listable, so it counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    /**
     * 删除文件或整个目录
     */
    public static void deleteFile(String path) {
        deleteFile(new File(path));
    }

    private static void deleteFile(File file) {
        // Children are deleted first because File.delete removes only empty directories.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
