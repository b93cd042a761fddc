/*
 * A second copy of AppUpdater's values, one small text file per key on external storage, so that
 * they outlive a clear of the app's preferences. Reads return "" when the file is missing or
 * storage is not mounted; writes fail silently in the same cases.
 */
package mobi.zendanix.integrate.i;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ByteArrayOutputStream;

public class BackupStore {

    private static final String DIR_NAME = ".zendanix";

    public static void save(Context context, String value, String key) {
        File file = getFile(context, key);
        if (file == null || value == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file, false);
            out.write(value.getBytes("UTF-8"));
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        }
    }

    public static String read(Context context, String key) {
        File file = getFile(context, key);
        if (file == null || !file.isFile()) {
            return "";
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[256];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            Logger.logException(e);
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        }
    }

    /**
     * External storage root/.zendanix/PACKAGE/KEY, or null when storage is not mounted.
     */
    private static File getFile(Context context, String key) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File dir = new File(Environment.getExternalStorageDirectory(),
                DIR_NAME + File.separator + context.getPackageName());
        return new File(dir, key);
    }
}
