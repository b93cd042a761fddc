/*
 * Keeps the strong-update download bookkeeping and launches installation of the downloaded APK.
 * Target version code, download URL and download state are each written to both PrefsStore and
 * RemotePrefs; the load methods read PrefsStore first, fall back to RemotePrefs when the local
 * value is absent and copy it back, and otherwise mirror the local value out. The checkAndSave
 * methods compare a new value with the loaded one and, on change, store it and reset the download
 * state. installApk resolves the APK path through DownloadHelper, checks the file exists and
 * parses, then hands it to the system installer.
 */
package com.veldezo.zendanix.sdk.strongupdate.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.strongupdate.download.DownloadHelper;
import com.veldezo.zendanix.sdk.util.FileUtils;

import java.io.File;

public class UpdateHelper {
	//安装的apk的版本号
	public static final String VERSION_CODE_KEY = "sm_update_app_version_code";
	//下载的url
	public static final String DOWNLOAD_URL_KEY = "sm_update_app_download_url";
	//下载状态标识 -1:未下载
	public static final String DOWNLOAD_CODE_KEY = "sm_update_app_download_code";

	/**
	 * installApk reports the last two: ERROR_INVALID_PACKAGE when the file cannot be parsed as a
	 * package, ERROR_FILE_DELETED when no file is at the path.
	 */
	public static final int ERROR_DOWNLOAD_FAILED = 1;
	public static final int ERROR_INVALID_PACKAGE = 2;
	public static final int ERROR_FILE_DELETED = 3;

    /**
     * 重置下载标识
     * @param context
     */
    public static void resetDownloadState(Context context) {
        // Raises DownloadHelper's forceRedownload flag and stores -1, the not-downloaded state, in
        // both stores.
        DownloadHelper.forceRedownload = true;
        saveDownloadCode(context, -1);
    }

    /**
     * 持久化下载状态
     * @param context
     * @param code
     */
    public static void saveDownloadCode(Context context, int code) {
        PrefsStore.obtain(context).putInt(DOWNLOAD_CODE_KEY, code);
        RemotePrefs.save(context, String.valueOf(code), DOWNLOAD_CODE_KEY);
    }

    /**
     * 持久化版本号
     * @param context
     * @param versionCode
     */
    public static void saveVersionCode(Context context, int versionCode) {
        PrefsStore.obtain(context).putInt(VERSION_CODE_KEY, versionCode);
        RemotePrefs.save(context, String.valueOf(versionCode), VERSION_CODE_KEY);
    }

    /**
     * 持久化下载url
     * @param context
     * @param url
     */
    public static void saveDownloadUrl(Context context, String url) {
        PrefsStore.obtain(context).putString(DOWNLOAD_URL_KEY, url);
        RemotePrefs.save(context, url, DOWNLOAD_URL_KEY);
    }


    /**
     * 检查值是否发生改变，改变则重置下载状态
     *
     * @param context
     * @param versionCode
     * @return true：评估apk未下载，false：评估apk已下载
     */
    public static boolean checkAndSaveVersionCode(Context context, int versionCode) {
        boolean needDownload = false;
        int oldVersionCode = loadVersionCode(context);
        // Example: stored 5 and new 6 stores 6, resets the download state and returns true; a
        // second call with 6 returns false. On a first run the loaded value is -1, so any other
        // code counts as changed.
        if (versionCode != oldVersionCode) {
            try {
                saveVersionCode(context, versionCode);
                resetDownloadState(context);
                needDownload = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return needDownload;
    }

    /**
     * 读取持久化的版本号
     *
     * @param context
     * @return
     */
    public static int loadVersionCode(Context context) {
        int versionCode = -1;
        try {
            versionCode = PrefsStore.obtain(context).getInt(VERSION_CODE_KEY, -1);
            // -1 marks the local value as absent, so a stored -1 is also looked up in RemotePrefs;
            // a parsed -1 is not copied back.
            if (versionCode == -1) {
                String codeStr = RemotePrefs.load(context, VERSION_CODE_KEY);
                versionCode = StringUtils.parseInt(codeStr);
                if (versionCode != -1) {
                    PrefsStore.obtain(context).putInt(VERSION_CODE_KEY, versionCode);
                }
            } else {
                RemotePrefs.save(context, String.valueOf(versionCode), VERSION_CODE_KEY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Returning from finally discards any exception, so callers get -1 or the last value
            // read.
            return versionCode;
        }
    }

    /**
     * 检查值是否发生改变，改变则重置下载状态
     *
     * @param context
     * @param url
     * @return true：评估apk未下载，false：评估apk已下载
     */
    public static boolean checkAndSaveDownloadUrl(Context context, String url) {
        boolean needDownload = false;
        // An empty URL changes nothing and reports no download needed.
        if (!TextUtils.isEmpty(url)) {
            String oldUrl = loadDownloadUrl(context);
            // With nothing stored oldUrl is empty, so equals gives false and the new URL is
            // stored.
            if (!url.equals(oldUrl)) {
                try {
                    saveDownloadUrl(context, url);
                    resetDownloadState(context);
                    needDownload = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return needDownload;
    }

    public static String loadDownloadUrl(Context context) {
        String url = "";
        try {
            url = PrefsStore.obtain(context).getString(DOWNLOAD_URL_KEY, "");
            if (TextUtils.isEmpty(url)) {
                url = RemotePrefs.load(context, DOWNLOAD_URL_KEY);
                if (!TextUtils.isEmpty(url)) {
                    PrefsStore.obtain(context).putString(DOWNLOAD_URL_KEY, url);
                }
            } else {
                RemotePrefs.save(context, url, DOWNLOAD_URL_KEY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return url;
        }
    }

    public static int loadDownloadCode(Context context) {
        int code = -1;
        try {
            code = PrefsStore.obtain(context).getInt(DOWNLOAD_CODE_KEY, -1);
            // Same local-then-remote lookup as loadVersionCode, with -1 meaning not downloaded.
            if (code == -1) {
                String codeStr = RemotePrefs.load(context, DOWNLOAD_CODE_KEY);
                code = StringUtils.parseInt(codeStr);
                if (code != -1) {
                    PrefsStore.obtain(context).putInt(DOWNLOAD_CODE_KEY, code);
                }
            } else {
                RemotePrefs.save(context, String.valueOf(code), DOWNLOAD_CODE_KEY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return code;
        }
    }

	private static PackageInfo getArchivePackageInfo(Context context, String path) {
		// getPackageArchiveInfo returns null when the file is not a parsable package; installApk
		// reports that as ERROR_INVALID_PACKAGE.
		return TextUtils.isEmpty(path) ? null : context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
	}

	public static void installApk(Context context, String url, InstallListener installApkListener) {
		if (context == null) {
			return;
		}
		// Without a URL no path can be built, so only a toast is shown and the listener is not
		// called.
		if (TextUtils.isEmpty(url)) {
			String errorMsg = "installApk download url is null";

			Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
			return;
		}
		String apkPath = DownloadHelper.getApkPath(context, url);
		File apkFile = new File(apkPath);
		if (!apkFile.exists()) {
			String errorMsg = "安装包已被删除，是否重新下载？";
			if (installApkListener != null) {
				installApkListener.onError(ERROR_FILE_DELETED, errorMsg);
			}
			return;
		}
		String apkFileMessage = "apk文件:" + apkFile.getAbsolutePath();

		PackageInfo packageInfo = getArchivePackageInfo(context, apkPath);
		if (packageInfo == null) {
			String errorMsg = "安装包错误，是否重新下载？";
			// The unparsable file is deleted before reporting, so a later call finds no file and
			// reports ERROR_FILE_DELETED instead.
			FileUtils.delete(new File(apkPath));

			if (installApkListener != null) {
				installApkListener.onError(ERROR_INVALID_PACKAGE, errorMsg);
			}
		} else {
			final Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (Build.VERSION.SDK_INT >= 24) {
				Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".zendanix.zendanix.fileprovider", apkFile);

				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
			} else {
				intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
			}
			context.startActivity(intent);

			if (installApkListener != null) {
				// onSuccess only means the installer screen was started, not that installation
				// finished.
				installApkListener.onSuccess();
			}
		}
	}

	private static boolean isSamePackage(PackageInfo apkInfo, Context context) {
		if (apkInfo == null) {
			return false;
		}

		String packageName = context.getPackageName();
		return apkInfo.packageName.equals(packageName);
	}

    /**
     * Installed app's version code, or -1 if the lookup fails; same as
     * UpdateChecker.getLocalVersionCode.
     */
    public static int getVersionCode(Context context) {
        int versionCode = -1;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return versionCode;
        }
    }

    /**
     * [获取应用程序版本名称信息]
     *
     * @param context
     * @return 当前应用的版本名称
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return versionName;
        }
    }


    /**
     * Receives installApk's outcome; onError gets one of the ERROR_ codes with a message asking
     * whether to download again.
     */
    public interface InstallListener {
		void onSuccess();

		void onError(int errorCode, String errorMessage);
	}
}
