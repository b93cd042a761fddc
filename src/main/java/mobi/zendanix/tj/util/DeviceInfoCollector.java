/*
 * Builds a DeviceInfo snapshot from Android system services, Build fields and /proc/meminfo, and
 * returns null only for a null Context. Each probe is guarded so that a failure leaves its field
 * at the default instead of aborting. The telephony block has its own catch, and an outer catch
 * swallows anything else and returns whatever was filled so far. Network type is written several
 * times in a fixed order, so later checks override earlier ones. The memory, MAC and operator
 * helpers are public and also usable alone.
 */
package mobi.zendanix.tj.util;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.provider.Settings.Secure;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class DeviceInfoCollector {

	/**
	 * 收集设备信息
	 */
	public static DeviceInfo collectDeviceInfo(Context context) {

		if (context == null) {
			return null;
		}

		DeviceInfo info = new DeviceInfo();
		try {

			// 平台
			info.setPlatform(1);

			// 机身内存
			info.setRam(getTotalMemory(context));

			// ram剩余
			info.setRamLeft(getAvailMemory(context));

			// 运营商名称
			info.setCarrierName(getOperatorType(context));

			// 获取Mac地址
			String strMac = getMac();
			// Keeps an empty result out of the record, so mac is null rather than "" when wlan0
			// has no hardware address.
			if (!TextUtils.isEmpty(strMac)) {
				info.setMac(strMac);
			}

			try {
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				if (tm != null) {
					// The hardware and subscriber ids are read only when the permission check
					// passes and the level is 28 or lower; the order of the test does not matter
					// because both must hold.
					if ((ContextCompat.checkSelfPermission(context,
							Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
							&& (Build.VERSION.SDK_INT <= 28)) {
						info.setImei(tm.getDeviceId());
						info.setImsi(tm.getSubscriberId());
						// Android P
						if (Build.VERSION.SDK_INT == 28) {
							// The level-28 serial needs the permission, while the Build.SERIAL
							// read for older levels further down does not.
							info.setSerialNumber(
									Build.getSerial());
						}
					}
					// 设备唯一标识
					String androidId = Secure.getString(
							context.getContentResolver(), Secure.ANDROID_ID);
					info.setAndroidId(androidId);

					// 手机序列号
					if (Build.VERSION.SDK_INT < 28) {
						info.setSerialNumber(Build.SERIAL);
					}
					// 网络类型（2：2G、3：3G、5：其他）
					switch (tm.getNetworkType()) {
					// 2：2G
					case TelephonyManager.NETWORK_TYPE_UNKNOWN:
					// An unknown radio type is grouped with the 2G codes, so code 2 does not
					// guarantee a 2G link; LTE and any type not listed fall to 5.
					case TelephonyManager.NETWORK_TYPE_GPRS: // 联通2g
					case TelephonyManager.NETWORK_TYPE_CDMA: // 电信2g
					case TelephonyManager.NETWORK_TYPE_EDGE: // 移动2g
					case TelephonyManager.NETWORK_TYPE_1xRTT:
					case TelephonyManager.NETWORK_TYPE_IDEN:
						info.setNetworkType(2);
						break;
					// 3：3G
					case TelephonyManager.NETWORK_TYPE_UMTS:
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
					case TelephonyManager.NETWORK_TYPE_HSDPA:
					case TelephonyManager.NETWORK_TYPE_HSUPA:
					case TelephonyManager.NETWORK_TYPE_HSPA:
						info.setNetworkType(3);
						break;
					default:
						info.setNetworkType(5);
						break;
					}
					// 判断是否有代理
					String proxyHost = Proxy.getDefaultHost();
					if (proxyHost != null) {
						// Any non-null default proxy host replaces the radio class with 4, and the
						// connectivity check below can still replace that.
						info.setNetworkType(4);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 获取设备型号
			info.setModel(Build.MODEL);

			// 获取当前Android系统版本号
			info.setOsVersion(Build.VERSION.SDK_INT);

			// 获取当前Android系统版本
			info.setOsVersionRelease(Build.VERSION.RELEASE);
			// 判断网络连接类型
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo netInfo = cm.getActiveNetworkInfo();

				// A null active network, or a connected network that is not Wi-Fi, leaves the
				// telephony value; for example, connected mobile data on HSPA stays 3, or 4 if a
				// proxy is set.
				if (netInfo != null) {
					if (netInfo.isConnected()) {
						if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
							// wifi
							info.setNetworkType(1);
						}
					} else {
						// 网络不可用
						info.setNetworkType(0);
					}
				}
			}

			// 获取屏幕分辨率
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			if (wm != null) {
				Display display = wm.getDefaultDisplay();
				info.setScreenWidth(display.getWidth());
				info.setScreenHeight(display.getHeight());
			}
		} catch (Exception e) {
		}
		return info;
	}

	/**
	 * 获取mac地址
	 *
	 * @return mac地址
	 */
	public static String getMac() {

		// Returned when no interface is named wlan0 or when interface enumeration throws.
		String defaultMac = "02:00:00:00:00:00";

		try {
			// 查找wlan0网络接口的硬件地址
			List<NetworkInterface> all = Collections.list(
					NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface nif : all) {

				if (!nif.getName().equalsIgnoreCase("wlan0")) {
					continue;
				}

				byte[] macBytes = nif.getHardwareAddress();
				if (macBytes == null) {
					// An interface with no hardware address yields an empty string, not the
					// placeholder.
					return "";
				}

				StringBuilder res1 = new StringBuilder();
				for (byte b : macBytes) {
					// Each byte becomes two upper-case hex digits and a colon; six bytes give 18
					// characters, and 17 once the trailing colon is removed.
					res1.append(String.format("%02X:", b));
				}

				if (res1.length() > 0) {
					res1.deleteCharAt(res1.length() - 1);
				}
				return res1.toString();
			}
		} catch (Exception e) {

		}

		return defaultMac;
	}

	/* 获得机身内存总量 */
	public static String getTotalMemory(Context context) {
		String str1 = "/proc/meminfo";// 系统内存信息文件
		String str2;
		String[] arrayOfString;
		long initial_memory = 0;
		String totalMemStr = "0";
		try {
			FileReader localFileReader = new FileReader(str1);
			BufferedReader localBufferedReader = new BufferedReader(
					localFileReader, 8192);
			// Only the first line is parsed, taken as the total; its second whitespace-separated
			// token is in kilobytes, so a value of 4096 becomes 4194304 bytes.
			str2 = localBufferedReader.readLine();// 读取meminfo第一行，系统内存大小
			arrayOfString = str2.split("\\s+");
			initial_memory = Long.valueOf(arrayOfString[1]) * 1024;// 获得系统总内存，单位是KB，乘以1024转换为Byte
			localBufferedReader.close();
			// "0" is kept when the file cannot be read or parsed, so callers cannot tell a failure
			// from a format result by type.
			totalMemStr = formatSize(initial_memory, context);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return totalMemStr;

	}

	/* 获得机身内存可用总量 */
	public static String getAvailMemory(Context context) {

		String availMemStr = "0";
		try {
			ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
			// 获得ActivityManager服务的对象
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			// 获得系统可用内存，保存在MemoryInfo对象上
			am.getMemoryInfo(memoryInfo);
			// availMem is already in bytes, so no scaling is needed, and the string uses the same
			// formatter as the total.
			availMemStr = formatSize(memoryInfo.availMem, context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return availMemStr;

	}

	public static String formatSize(long size, Context context) {
		// Formatting depends on the context's locale, so the same byte count can produce different
		// strings on different devices.
		return Formatter.formatFileSize(context, size);
	}

	/**
	 * 获取当前手机的运营商类型
	 */
	public static String getOperatorType(Context context) {
		String IMSI = null;
		// 4：其他,1：mobile 移动运营商,2：unicom联通运营商,3:电信运营商
		String operatorStr = "4";
		try {
			// Without the permission, or above level 28, the subscriber id stays null and the
			// result is "4".
			if (Build.VERSION.SDK_INT <= 28
					&& ContextCompat.checkSelfPermission(context,
							Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				IMSI = tm.getSubscriberId();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (IMSI != null && !IMSI.equals("")) {
			// Matches on the subscriber id prefix of country code 460 plus network code; an id
			// starting 46002 gives "1", and an unlisted prefix such as 46011 stays "4".
			if (IMSI.startsWith("46000") || IMSI.startsWith("46002")
					|| IMSI.startsWith("46007")) {
				operatorStr = "1";// 中国移动
			} else if (IMSI.startsWith("46001")) {
				operatorStr = "2";// 中国联通
			} else if (IMSI.startsWith("46003")) {
				operatorStr = "3";// 中国电信
			}

		}
		return operatorStr;
	}
}
