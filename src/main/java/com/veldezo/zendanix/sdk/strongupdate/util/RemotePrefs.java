/*
 * Stores each value as a whole UTF-8 file named after its key under zendanix/<package name>/ on
 * the external storage root. save overwrites the file and load reads it back entire. getFile
 * decides whether storage is usable, so both methods return early when it is not mounted.
 */
package com.veldezo.zendanix.sdk.strongupdate.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 应用数据之外的备份存储：每个键一个文件，放在外部存储的 zendanix/包名/ 目录下，
 * 清除应用数据后 UpdateHelper 仍能从这里取回强更新的版本号、下载地址和下载状态。
 * 外部存储不可用或读写失败时，save 什么也不做，load 返回空串。
 */
public class RemotePrefs {

    private static File getFile(Context context, String key) {
        // Checked on every call, since storage can be unmounted while the app runs.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        // The package name in the path keeps apps that share this code from reading each other's
        // values.
        File dir = new File(Environment.getExternalStorageDirectory(), "zendanix/" + context.getPackageName());
        return new File(dir, key);
    }

    public static void save(Context context, String value, String key) {
        File file = getFile(context, key);
        if (file == null || value == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            // Creates the directory on the first save; FileOutputStream without append truncates
            // any existing value.
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            out.write(value.getBytes("UTF-8"));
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

    public static String load(Context context, String key) {
        File file = getFile(context, key);
        if (file == null || !file.isFile()) {
            return "";
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized to the file length, and the loop is needed because read may
            // return fewer bytes than asked.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int len;
            while (off < data.length && (len = in.read(data, off, data.length - off)) != -1) {
                off += len;
            }
            // Only the bytes actually read are decoded, so a file that shrank during the read
            // still yields a valid string.
            return new String(data, 0, off, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
