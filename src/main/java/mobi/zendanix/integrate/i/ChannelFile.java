/*
 * Keeps a text string in a file under the external storage root, in a folder named after the app's
 * package, and can read or delete it again. getSdCardFilePath builds the path and returns null
 * when storage is not mounted or the lookup fails. The other methods build on it and swallow
 * exceptions, so failures show only as false, "" or no action.
 */
package mobi.zendanix.integrate.i;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;

public class ChannelFile {

    /**
     * Example: for package a.b and fileName c.txt, the result is the storage root, a fixed folder,
     * then /a.b/c.txt.
     */
    public static String getSdCardFilePath(Context context, String fileName) {
        String path = null;
        try {
            boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String packageName = packageInfo.packageName;

            if (sdCardExist) { // 如果SD卡存在，则获取根目录
                File sdDir = null;
                sdDir = Environment.getExternalStorageDirectory();  //获取根目录
                path = sdDir.getAbsolutePath() +"/zendanix/" + packageName + "/" +  fileName;
            }

        } catch (Exception e) {
            if (Logger.debugEnabled)
                e.printStackTrace();
        }

        return path;
    }

    public static void deleteChannelFile(Activity context, String fileName) {
        try {
            String sdCardPath = getSdCardFilePath(context, fileName);

            // Nothing is deleted when external storage is not mounted.
            if (null != sdCardPath) {
                File file = new File(getSdCardFilePath(context, fileName));

                String absPath = file.getAbsolutePath();
                if (file.exists()) {
                    file.delete();
                    Logger.debug("delete file successful : " + absPath);
                }
            }
        } catch (Exception e) {
            //ignore
        }
    }


    /**
     * Returns false when storage is not mounted or the write fails.
     */
    public static boolean writeChannelFile(Context context, String info, String fileName) {
        boolean result = false;

        try {
            String path = getSdCardFilePath(context, fileName);
            if (null != path) {
                result = writeFile(path, info);
            } else {
                Logger.debug("the path is null");
            }

        } catch (Exception e) {
            //ignore
        }

        return result;
    }

    public static boolean writeFile(String path, String data) {
        FileOutputStream fos = null;
        try {
            File file = new File(path);

            // Parent folders are created first so the stream can open the file. An existing file
            // is overwritten, not appended to.
            File filepath = file.getParentFile();
            if (filepath.exists()) {
                Logger.debug("channle directory is already exists : " + filepath.getAbsolutePath());
            } else {
                filepath.mkdirs();
            }

            if (!file.exists()) {
                file.createNewFile();
            } else {
                Logger.debug("channle file is already exists : " + file.getAbsolutePath());
            }

            fos = new FileOutputStream(file);
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            fos.write(data.getBytes());
            fos.flush();
            return true;
        } catch (Exception e) {
            Logger.debug("fail to write channel infomation to sdcard ");
        } finally {
            // Closing happens in finally, so the stream is released on both success and failure.
            if (null != fos) {
                try {
                    fos.close();
                } catch (Exception e) {
                    //ignore
                }
            }
        }

        return false;
    }

    /**
     * Lines are joined without separators, so a file holding "a" and "b" on two lines reads back
     * as "ab". A missing file or unmounted storage makes the reader fail and "" is returned.
     */
    public static String readChannelFile(Context context, String fileName) {
        String info = "";
        BufferedReader br = null;
        try {
            File file = new File(getSdCardFilePath(context, fileName));
            FileReader fr = new FileReader(file);
            br = new BufferedReader(fr);
            if (file.exists()) {
                String line = "";
                while ((line = br.readLine()) != null) {
                    info += line;
                }
            }
            if (null != fr) {
                fr.close();
            }
            if (null != br) {
                br.close();
            }
        } catch (Exception e) {
            //ignore
        } finally {
            if (null != br) {
                try {
                    br.close();
                } catch (Exception e) {
                    //ignore
                }
            }
        }

        return info;
    }

}
