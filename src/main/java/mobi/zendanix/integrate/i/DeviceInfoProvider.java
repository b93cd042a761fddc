/*
 * Builds a DeviceInfo snapshot from Android system services: the package ID from manifest
 * meta-data, the Wi-Fi MAC, IMEI and IMSI when allowed, the model, the API level, a network type
 * code and the screen size. Each service is looked up separately and skipped when null. The
 * network type is assigned in stages, and each stage can override the one before. Any uncaught
 * exception discards the result, so the method returns null in that case, as it does for a null
 * context.
 */
package mobi.zendanix.integrate.i;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import mobi.zendanix.sdk.util.MetaDataUtil;

/**
 * 收集设备信息
 *
 */
public class DeviceInfoProvider {
    public static final String PACKAGE_ID_KEY = "ZENDANIX_PACKAGE_ID";

    /**
     * 收集设备信息
     */
    public static DeviceInfo collectDeviceInfo(Context context) {
        // Callers must check for null, which comes back for a null context or any failure.
        DeviceInfo di = null;
        if (context != null) {
            try {
                di = new DeviceInfo();

                di.setPackageId(MetaDataUtil.getInt(context, PACKAGE_ID_KEY, 0));
                di.setPlatform(1);

                // 1 mac地址
                WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
                if (wifiInfo != null) {
                    di.setMac(wifiInfo.getMacAddress());
                }

                // 2 imei和imsi
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    try{
                        // The identifiers are read only when READ_PHONE_STATE is granted and the
                        // API level is at most 28; above 28, ordinary apps can no longer read
                        // them. In every other case both are set to "".
                        if ( ContextCompat.checkSelfPermission(context,
                                Manifest.permission.READ_PHONE_STATE)
                                == PackageManager.PERMISSION_GRANTED) {
                            if (android.os.Build.VERSION.SDK_INT <= 28) {
                                di.setImei(telephonyManager.getDeviceId());
                                di.setImsi(telephonyManager.getSubscriberId());
                            } else {
                                di.setImei("");
                                di.setImsi("");
                            }

                        } else {
                            di.setImei("");
                            di.setImsi("");
                        }
                    }catch (Exception e){
                        // This exception is caught locally, so a failed identifier read does not
                        // discard the whole DeviceInfo.
                        e.printStackTrace();
                    }


                    // 联网方式 (0:未联网 1:wifi 2:2g 3:3g 4:接入代理 5:其他)
                    int ntype = telephonyManager.getNetworkType();
                    // Listed 2G types and UNKNOWN map to 2, listed 3G types map to 3, and any
                    // other type, such as LTE, maps to 5.
                    switch (ntype) {
                        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT://2g网络
                        case TelephonyManager.NETWORK_TYPE_IDEN://2g网络
                            di.setNetworkType(2);
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA: //3g网络
                            di.setNetworkType(3);
                            break;
                        default:
                            di.setNetworkType(5);
                    }

                    //wap 接入点名字：
                    String proxyHost = android.net.Proxy.getDefaultHost();

                    // A non-null default proxy host overrides the radio code with 4.
                    if (proxyHost != null) {
                        di.setNetworkType(4);
                    }
                }
                // 3 设备型号
                di.setModel(android.os.Build.MODEL);
                // 4 系统版本号
                di.setOsVersion(android.os.Build.VERSION.SDK_INT);

                // 无连接判断
                boolean hasConnection = true;
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                // This stage runs last. A connected Wi-Fi network sets 1, a disconnected active
                // network sets 0, and with no active network the earlier value stays. Example: LTE
                // behind a proxy goes 5, then 4, and stays 4 because the active network is mobile,
                // not Wi-Fi.
                if (connectivityManager != null) {
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo != null) {
                        if (networkInfo == null || !networkInfo.isConnected()) {
                            hasConnection = false;
                        }
                        if (hasConnection) {
                            int type = networkInfo.getType();
                            if (type == ConnectivityManager.TYPE_WIFI) {
                                di.setNetworkType(1);
                            }
                        } else {
                            di.setNetworkType(0);
                        }
                    }
                }

                //获取屏幕的分辨率.
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                if (windowManager != null) {
                    Display display = windowManager.getDefaultDisplay();

                    // Width and height are pixel sizes for the current orientation.
                    di.setScreenWidth(display.getWidth());
                    di.setScreenHeight(display.getHeight());
                }

            } catch (Exception e) {
                di = null;
            }
        }
        return di;
    }

}
