/*
 * Maps a download URL to a local APK path under a cache folder on external storage. It also holds
 * the static settings that DownloadTask reads: the progress interval and the force-redownload
 * flag, which DownloadTask clears after use.
 */
package mobi.zendanix.integrate.download;

import android.os.Environment;

import java.io.File;

import mobi.zendanix.integrate.i.Logger;
import com.veldezo.zendanix.sdk.strongupdate.util.StrongUpdateHash;

public class DownloadUtil {
    public static String cacheDir = "";

    /** 间隔多长时间提示进度，单位毫秒 */
    public static int progressIntervalMs = 500;
    /** 是否强制重新下载 */
    public static boolean forceRedownload = false;


    /**
     * 根据下载地址生成本地apk文件路径
     */
    public static String getFilePath(String downloadUrl) {
        // The last path segment becomes the file name, so .../game.apk gives game.apk. A segment
        // without .apk, such as dl?id=7, is replaced by the hash of the whole URL plus .apk.
        String URL = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
        if (!URL.endsWith(".apk")) {
            URL = StrongUpdateHash.hash(downloadUrl) + ".apk";
        }
        String cacheDirectory = getCacheDirectory(cacheDir);
        String path = cacheDirectory + File.separator + URL;
        Logger.debug("文件：" + path);
        return path;
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(String downloadUrl) {
        boolean deleted = false;
        File file = new File(getFilePath(downloadUrl));
        // Returns false when no regular file exists at that path.
        if (file.isFile() && file.exists()) {
            deleted = file.delete();
        }
        return deleted;
    }

    /**
     * 构建下载临时目录
     */
    public static String getCacheDirectory(String cacheFilePath) {
        String cacheDir = "";
        // Without mounted external storage nothing is created and an empty string is returned, so
        // getFilePath yields only the separator and the file name.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            File file;
            String storageRoot = Environment.getExternalStorageDirectory().getPath();
            // Each level is created in turn; for example, a/b makes root/a and then root/a/b. The
            // result ends with a separator.
            String[] dirs = cacheFilePath.split("/");
            for (String dir : dirs) {
                cacheDir += File.separator + dir;
                file = new File(storageRoot + cacheDir);
                if (!file.exists() || !file.isDirectory()) {
                    file.mkdir();
                }
            }
            cacheDir = storageRoot + cacheDir + File.separator;
        }
        return cacheDir;
    }
}
