/*
 * Reads a whole asset file into a string, buffering it in memory in 1 KB chunks.
 */
package com.veldezo.zendanix.sdk.util;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetUtil {

	/**
	 * 读取 assets 下的文本文件（UTF-8）。文件不存在或读取失败时返回空字符串。
	 */
	public static String readAsset(Context context, String fileName) {
		InputStream in = null;
		try {
			in = context.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// Decoding happens once, after all bytes are read, so a multi-byte character split
			// across a chunk border stays intact.
			return out.toString("UTF-8");
		} catch (IOException e) {
			Log.e("GameSDK", "no asset file:" + fileName);
			return "";
		} finally {
			// The stream is closed on success and on failure; a close error is dropped because the
			// result is already decided.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}
}
