/*
 * Static helpers that read device identifiers, display metrics, network addresses and the time
 * zone offset. The methods share no state. Each catches its own exceptions and returns its initial
 * default ("" or 0) instead of throwing, and getImei and getMacAddress log the error through
 * Logger.
 */
package com.kwai.monitor.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceInfo {
    private static final String TAG = DeviceInfo.class.getSimpleName();

     @SuppressLint("MissingPermission")
     public static String getImei(Context context) {
         String deviceId = "";
         try {
             TelephonyManager telephonyManager = (TelephonyManager) context
                     .getSystemService(Context.TELEPHONY_SERVICE);
             deviceId = telephonyManager.getDeviceId();
         } catch (Exception e) {
             Logger.e(TAG, "getImei exception:" + e.toString());
         }
         return deviceId;
     }

    /**
     * Reads the default display's metrics. Any failure leaves 0.
     */
    public static int getDisplayDensity(Context context) {
        int displayDensity = 0;
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            display.getMetrics(metrics);
            displayDensity = metrics.densityDpi;
        } catch (Exception e) {
        }
        return displayDensity;
    }

    /**
     * The width comes from the same default-display metrics. Any failure leaves 0.
     */
    public static int getScreenWidth(Context context) {
        int screenWidth = 0;
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            display.getMetrics(metrics);
            screenWidth = metrics.widthPixels;
        } catch (Exception e) {
        }
        return screenWidth;
    }

    /**
     * The height comes from the same default-display metrics. Any failure leaves 0.
     */
    public static int getScreenHeight(Context context) {
        int screenHeight = 0;
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            display.getMetrics(metrics);
            screenHeight = metrics.heightPixels;
        } catch (Exception e) {
        }
        return screenHeight;
    }

    /**
     * Walks interfaces and their addresses in enumeration order and returns the first IPv4 address
     * that is not loopback. If there is none, or anything throws (Throwable is caught), it returns
     * "".
     */
    public static String getIpAddress() {
        try {
            Enumeration<NetworkInterface> networkInterfaceEnumeration = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaceEnumeration.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaceEnumeration.nextElement();
                Enumeration<InetAddress> inetAddressEnumeration = networkInterface.getInetAddresses();
                while (inetAddressEnumeration.hasMoreElements()) {
                    InetAddress inetAddress = inetAddressEnumeration.nextElement();
                    if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Throwable e) {
        }
        return "";
    }

    /**
     * Returns "" if the resolver lookup throws.
     */
    public static String getAndroidId(Context context) {
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        return androidId;
    }

    @SuppressLint("MissingPermission")
    public static String getMacAddress(Context context) {
        String macSerial = "";
        try {
            // Try WifiInfo.getMacAddress() first
            // may return "02:00:00:00:00:00"
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            if (info != null) {
                macSerial = info.getMacAddress();
            }
            if (TextUtils.isEmpty(macSerial) || macSerial.equals("02:00:00:00:00:00")) {
                for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    if (!nif.getName().equalsIgnoreCase("wlan0")) {
                        continue;
                    }
                    byte[] macBytes = nif.getHardwareAddress();
                    // Ends the scan once wlan0 is found without an address, since no other
                    // interface is considered.
                    if (macBytes == null || macBytes.length == 0) {
                        break;
                    }

                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        // Formats each byte as two uppercase hex digits plus a colon, then drops
                        // the trailing colon. For example, bytes 0x0A, 0x1B give "0A:1B:" and then
                        // "0A:1B".
                        res1.append(String.format("%02X:", b));
                    }

                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    macSerial = res1.toString();
                    break;
                }

            }
            if (TextUtils.isEmpty(macSerial) || macSerial.equals("02:00:00:00:00:00")) {
                Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
                try {
                    InputStreamReader ir = new InputStreamReader(pp.getInputStream());
                    LineNumberReader input = new LineNumberReader(ir);
                    macSerial = input.readLine();
                    input.close();
                } finally {
                    pp.destroy();
                }
            }

            // Normalises case for all three sources, so lowercase hex from the file matches the
            // formatted form.
            macSerial = macSerial.toUpperCase(Locale.US);
        } catch (Exception e) {
            Logger.e(TAG, "getMacAddress exception:" + e.toString());
        }

        return macSerial;
    }

    public static int getTimeZoneOffset() {
        int timeZoneOffset = 0;
        try {
            TimeZone tz = TimeZone.getDefault();
            // Takes the default zone's offset in milliseconds at 15 ms past the epoch and divides
            // by 3,600,000. Integer division drops any part of an hour, so +5:30 (19,800,000 ms)
            // gives 5.
            timeZoneOffset = tz.getOffset(15) / (1000 * 60 * 60);
        } catch (Exception e) {

        }
        return timeZoneOffset;
    }
}
