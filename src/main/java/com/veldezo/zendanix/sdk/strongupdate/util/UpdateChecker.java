/*
 * Asks the update service whether a newer build exists and, if so, opens GameUpdateActivity.
 * checkUpdate posts the request JSON from GameSdkCore with StrongUpdateParser as parser; the
 * callback compares the returned version code with getLocalVersionCode, and on a newer code with a
 * non-empty URL marks a strong update on ZendaNixSDKManager, passes sdkInitInfo to the activity
 * and starts it with URL, content text and orientation as extras.
 */
package com.veldezo.zendanix.sdk.strongupdate.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.veldezo.entity.SDKInitInfo;
import com.veldezo.zendanix.sdk.game.DebugLog;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.ZendaNixSDKManager;
import com.veldezo.zendanix.sdk.net.PostTask;
import com.veldezo.zendanix.sdk.net.ResultCallback;
import com.veldezo.zendanix.sdk.strongupdate.GameUpdateActivity;
import com.veldezo.zendanix.sdk.strongupdate.entity.UpdateResult;
import com.veldezo.zendanix.sdk.strongupdate.parser.StrongUpdateParser;

/**
 * 强更新检查器
 */
public class UpdateChecker {

    public static void checkUpdate(final Context context, int gameId, String channelLabel, int zendanixPacketId, final boolean isLandscape, final SDKInitInfo sdkInitInfo) {

        PostTask<UpdateResult> postTask = new PostTask<>(context, null, new StrongUpdateParser(), new ResultCallback<UpdateResult>() {
            @Override
            public void onSuccess(UpdateResult result, String requestId) {
                // Both conditions must hold: installed 12 and returned 13 with a URL opens the
                // update screen, while 13 with an empty URL, or 12, does nothing.
                if (result.getVersionCode() > getLocalVersionCode(context) && !StringUtils.isEmpty(result.getUrl())) {
                    //要更新
                    DebugLog.logDebug("strongUpdate onSuccess");
                    ZendaNixSDKManager.getInstance(context);
                    ZendaNixSDKManager.setIsStrongUpdate(true);
                    GameUpdateActivity.setInitInfo(sdkInitInfo);
                    Intent intent = new Intent(context, GameUpdateActivity.class);
                    // NEW_TASK is required when context is not an Activity, since starting an
                    // activity from another context otherwise throws.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url", result.getUrl());
                    intent.putExtra("content", result.getContent());
                    intent.putExtra("isLandscape", isLandscape);
                    context.startActivity(intent);
                }
            }

            @Override
            public void onError(int errorCode, String msg, String requestId) {
                logDebug("更新信息获取失败:" + errorCode + ":" + msg);
            }
        });
        // The first array element is the endpoint, the second the JSON request body.
        postTask.execute(new String[]{"http://api.sdk.example/service_api_v2/entry/update/update_app",
                GameSdkCore.buildRequestJson(context).toString()});
    }

    /**
     * [获取应用程序版本号信息]
     *
     * @param context
     * @return 当前应用的版本号
     */
    public static int getLocalVersionCode(Context context) {
        // Stays -1 if the package lookup fails, so any returned version code of 0 or more then
        // counts as newer.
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

    private static void logDebug(String msg) {
        Log.v("sdk_debug", "" + msg);
    }
}
