/*
 * Turns connectivity-change broadcasts into Wi-Fi or non-Wi-Fi notifications for DownloadManager2,
 * except when the saved download code is 1, the completed state.
 */
package mobi.zendanix.integrate.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mobi.zendanix.integrate.i.AppUpdater;
import mobi.zendanix.integrate.i.Logger;
import mobi.zendanix.integrate.i.NetworkTypeUtil;

public class NetworkBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Logger.debug("NetworkBroadcastReceiver action:" + action);
		// Intents without an action are ignored.
		if (action == null) {
			return;
		}
		if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
			// 下载已完成时无需处理网络变化
			if (AppUpdater.getDownloadCode(context) == 1) {
				return;
			}
			int netWorkState = NetworkTypeUtil.getNetworkType(context);
			// Type 0 is only logged, 1 is handled as Wi-Fi, and any other value is treated as a
			// non-Wi-Fi network.
			if (netWorkState == 0) {
				Logger.debug("无网络连接");
			} else if (netWorkState == 1) {
				Logger.debug("切换到WIFI网络");
				DownloadManager2.getInstance().notifyWifiChange();
			} else {
				Logger.debug("切换到非WIFI网络");
				DownloadManager2.getInstance().notifyMobileChange();
			}
		}
	}
}
