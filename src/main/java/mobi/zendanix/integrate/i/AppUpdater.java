/*
 * Stores the target version code, download URL and download status of an app update, and starts
 * the system installer for a downloaded APK. Every value is written both to SharedPreferences
 * through SpUtil and to BackupStore. The getters read preferences first. When preferences hold
 * only their empty default, the getters fall back to the backup and copy any value found back into
 * preferences; otherwise they refresh the backup. setVersionCodeIfChanged and
 * setDownloadUrlIfChanged reset the download state when their value changes, so a new version or
 * URL forces a fresh download. installApk checks the file for a URL and its package name before
 * starting the installer, and reports the outcome through InstallListener.
 */
package mobi.zendanix.integrate.i;

import com.veldezo.zendanix.sdk.util.StringUtil2;
import com.veldezo.zendanix.sdk.util.FileUtils;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;

import mobi.zendanix.integrate.download.DownloadUtil;

/**
 * apk文件更新相关操作
 *
 */
public class AppUpdater {

	/**
	 * 强制下载安装
	 * @param context
	 */
	public static void resetDownload(Context context) {
		// 强制重新下载
		DownloadUtil.forceRedownload = true;
		saveDownloadCode(context, -1);
	}
	public static void saveDownloadCode(Context context, int downloadCode) {
		// Writing both stores lets getDownloadCode recover the value when the preference is
		// missing.
		SpUtil.from(context).putInt2(DOWNLOAD_CODE_KEY, downloadCode);
		BackupStore.save(context, Integer.toString(downloadCode), DOWNLOAD_CODE_KEY);
	}
	public static void saveVersionCode(Context context, int versionCode) {
		SpUtil.from(context).putInt2(VERSION_CODE_KEY, versionCode);
		BackupStore.save(context, Integer.toString(versionCode), VERSION_CODE_KEY);
	}
	public static void saveDownloadUrl(Context context, String downloadUrl) {
		SpUtil.from(context).putString2(DOWNLOAD_URL_KEY, downloadUrl);
		BackupStore.save(context, downloadUrl, DOWNLOAD_URL_KEY);
	}
	/**
	 * 版本号变化时保存新版本号并重置下载状态
	 * @param versionCode
	 * @return 版本号是否已变化并保存
	 */
	public static boolean setVersionCodeIfChanged(Context context, int versionCode) {
		// A missing stored value reads as -1, so the first call on a fresh install counts as a
		// change unless versionCode is itself -1. Example: stored 5 and new 6 means 6 is saved,
		// the download is reset and true is returned; stored 5 and new 5 returns false.
		int oldVersionCode = getVersionCode(context);
		if (versionCode == oldVersionCode) {
			return false;
		} else {
			try {
				saveVersionCode(context, versionCode);
				resetDownload(context);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	}
	public static int getVersionCode(Context context) {
		int vc = -1;
		try {
			vc = SpUtil.from(context).getInt(VERSION_CODE_KEY, -1);
			if (vc == -1) {
				// Preferences hold no value, so the backup text is parsed; a result other than -1
				// is copied into preferences so later reads find it there.
				vc = StringUtil2.toInt(BackupStore.read(context, VERSION_CODE_KEY));
				if (vc != -1) {
					SpUtil.from(context).putInt2(VERSION_CODE_KEY, vc);
				}
			} else {
				// Re-saving the backup on every successful read keeps it in step with preferences.
				BackupStore.save(context, Integer.toString(vc), VERSION_CODE_KEY);
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			Logger.info("getVersionCode vc:" + vc);
		}

		return vc;
	}

	/**
	 * 下载地址变化时保存新地址并重置下载状态
	 * @param context
	 * @param downloadUrl
	 * @return 下载地址是否已变化并保存
	 */
	public static boolean setDownloadUrlIfChanged(Context context, String downloadUrl) {
		// Null or empty URLs are ignored, so the stored URL and the download state stay unchanged.
		if (TextUtils.isEmpty(downloadUrl)) {
			return false;
		} else if (downloadUrl.equals(getDownloadUrl(context))) {
			return false;
		} else {
            try {
				saveDownloadUrl(context, downloadUrl);
				resetDownload(context);
				return true;
			} catch (Exception e) {
                e.printStackTrace();
			}
            return false;
		}
	}
	public static String getDownloadUrl(Context context) {
		String url = "";
        try {
			url = SpUtil.from(context).getString(DOWNLOAD_URL_KEY, "");
			// putString2 never stores an empty string, so an empty result here means preferences
			// have no URL and the backup is consulted.
			if (TextUtils.isEmpty(url)) {
				url = BackupStore.read(context, DOWNLOAD_URL_KEY);
				if (!TextUtils.isEmpty(url)) {
					SpUtil.from(context).putString2(DOWNLOAD_URL_KEY, url);
				}
			} else {
				BackupStore.save(context, url, DOWNLOAD_URL_KEY);
			}
        } catch(Exception e) {
			e.printStackTrace();
        } finally {
			Logger.info("getDownloadUrl url:" + url);
		}

        return url;
	}

	/**
	 * Uses the same preference-then-backup read as getVersionCode, for the download status; -1 is
	 * the value resetDownload stores.
	 */
	public static int getDownloadCode(Context context) {
		int code = -1;
        try{
			code = SpUtil.from(context).getInt(DOWNLOAD_CODE_KEY, -1);
			if (code == -1) {
				code = StringUtil2.toInt(BackupStore.read(context, DOWNLOAD_CODE_KEY));
				if (code != -1) {
					SpUtil.from(context).putInt2(DOWNLOAD_CODE_KEY, code);
				}
			} else {
				BackupStore.save(context, Integer.toString(code), DOWNLOAD_CODE_KEY);
			}
        } catch(Exception e) {
			e.printStackTrace();
        } finally {
			Logger.info("getDownloadCode code:" + code);
		}
        return code;
	}


	/**
	 * Returns null for an empty path. PackageManager also returns null when the archive can't be
	 * parsed, and installApk treats either case as an invalid package.
	 */
	private static PackageInfo getApkPackageInfo(Context context, String path) {
        return TextUtils.isEmpty(path) ? null : context.getPackageManager().getPackageArchiveInfo(path,
                PackageManager.GET_ACTIVITIES);
    }

    /**
     * 安装apk下载文件
     */
    public static void installApk(Context context, String downloadUrl, InstallListener installApkListener) {
		// A null context only logs, and an empty URL also shows a toast; in both cases the
		// listener is not called.
		if (context == null) {
			String text = "installApk context is null";
			Logger.info(text);
        } else if (TextUtils.isEmpty(downloadUrl)) {
			String text = "installApk download url is null";
			Logger.info(text);
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		} else {
        	// The path is derived from the URL by DownloadUtil, so the caller must pass the same
        	// URL that was used for the download.
        	String filePath = DownloadUtil.getFilePath(downloadUrl);
			File apkFile = new File(filePath);
			if (apkFile == null || !apkFile.exists()) {
				String text = "安装包已被删除，是否重新下载？";
				Logger.info(text);
				if (installApkListener != null) {
					installApkListener.onError(ERROR_FILE_MISSING, text);
				}
			} else {
				{
					String text = "apk文件:" + apkFile.getAbsolutePath();
					Logger.info(text);
				}

				PackageInfo apkInfo =  getApkPackageInfo(context, filePath);

				// An APK that can't be parsed, or whose package name differs from the running
				// app's, is deleted so that the next attempt downloads it again.
				if (apkInfo == null || !isSamePackage(apkInfo, context)) {
					// 提示
					String text = "安装包错误，是否重新下载？";
					Logger.info(text);
					FileUtils.delete(new File(filePath));

					// 回调
					if (installApkListener != null) {
						installApkListener.onError(ERROR_INVALID_PACKAGE, text);
					}
				} else {
					// 跳转
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// NEW_TASK is needed because the context may not be an Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					if (Build.VERSION.SDK_INT >= 24) {
						Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
					} else {
						intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
					}
					context.startActivity(intent);

					// 回调
					if (installApkListener != null) {
						// This fires as soon as the installer screen is requested, not when
						// installation completes.
						installApkListener.onInstallStarted();
					}
				}
			}
        }
    }

    public static final String DOWNLOAD_URL_KEY = "sm_update_app_download_url";

    public static final String VERSION_CODE_KEY = "sm_update_app_version_code";

    public static final String DOWNLOAD_CODE_KEY = "sm_update_app_download_code";

    /**
     * installApk passes ERROR_INVALID_PACKAGE and ERROR_FILE_MISSING to onError.
     */
    public static final int STATUS_SUCCESS = 1;
    public static final int ERROR_INVALID_PACKAGE = 2;
	public static final int ERROR_FILE_MISSING = 3;

	/**
	 * 判断包名是否相同
	 *
	 * @param apkInfo
	 * @param context
	 * @return
	 */
	private static boolean isSamePackage(PackageInfo apkInfo, Context context) {
		// A null apkInfo yields false.
		boolean isSame = false;
		if (apkInfo != null) {
			String localPackage = context.getPackageName();
			if (apkInfo.packageName.equals(localPackage)) {
				isSame = true;
			} else {
				isSame = false;
			}
		}
		return isSame;
	}

	/**
	 * Reads the running app's own versionCode, returning -1 on failure. By contrast,
	 * getVersionCode returns the stored target version.
	 */
	public static int getAppVersionCode(Context context) {
        int versionCode = -1;
        try { // 获取软件版本号
            PackageManager pm2 = context.getPackageManager();
            PackageInfo pi = pm2.getPackageInfo(context.getPackageName(),
                    0);
            versionCode = pi.versionCode;
        } catch (Exception e) {
	        e.printStackTrace();
        }
        return versionCode;
    }
    /**
     * Reads the running app's versionName from PackageManager and returns "" on failure.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try { // 获取软件版本号
            PackageManager pm2 = context.getPackageManager();
            PackageInfo pi = pm2.getPackageInfo(context.getPackageName(),
                    0);
            versionName = pi.versionName;
        } catch (Exception e) {
	        e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Once the context and URL pass their checks, installApk calls exactly one of these methods.
     */
    public interface InstallListener {

    	// 安装界面已启动
        void onInstallStarted();
		// 安装失败，error为错误码，text为提示信息
		void onError(int error, String text);
    }

}
