package com.veldezo.zendanix.sdk.util;

import java.io.File;

/**
 * File helpers of the update and download code.
 */
public class FileUtils {

	/**
	 * Deletes a file, or a folder with everything in it. True when nothing is left at the path.
	 */
	public static boolean delete(File file) {
		if (file == null || !file.exists()) {
			return true;
		}
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					delete(child);
				}
			}
		}
		return file.delete();
	}
}
