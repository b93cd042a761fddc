/*
 * Loads bundled resources from the classpath under the fixed path prefix and returns them as a raw
 * stream, a drawable, a nine-patch drawable or a bitmap. Each method joins path and the given
 * name, then asks this class's class loader for that resource. The first three methods log
 * exceptions and out-of-memory errors and return null instead of throwing.
 */
package mobi.zendanix.integrate.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import mobi.zendanix.sdk.resource.NinePatchTool;

public class ResourceLoader {

	public static final String path = "assets/mobi/zendanix/integrate/res/";

	/**
	 * The caller owns the returned stream and must close it. getResourceAsStream returns null for
	 * an absent resource, so a missing file comes back as null without the log line.
	 */
	public static InputStream openStream(String resourceName) {
		String resource = path + resourceName;

		try {
			InputStream in = ResourceLoader.class.getClassLoader()
					.getResourceAsStream(resource);
			return in;
		} catch (Exception e) {
			Log.e("Constants", "no resource file:" + resource);
		} catch (OutOfMemoryError e) {
			Log.e("Constants", "out of memory:" + resource);
		}
		return null;
	}

	public static Drawable loadDrawable(String resourceName) {
		String resource = path + resourceName;

		Drawable drawable = null;
		InputStream is = null;
		try {
			is = ResourceLoader.class.getClassLoader()
					.getResourceAsStream(resource);
			drawable = BitmapDrawable.createFromStream(is, resource);
		} catch (Exception e) {
			Log.e("Constants", "no resource file:" + resource);
		} catch (OutOfMemoryError e) {
			Log.e("Constants", "out of memory:" + resource);
		} finally {
			// Closing in finally releases the stream even when decoding throws. A close failure is
			// only logged, and the drawable is still returned.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					Log.e("Constants", "close failed:" + resource);
				}
			}
		}

		return drawable;
	}

	public static Drawable loadNinePatch(Context context,String resourceName) {
		String resource = path + resourceName;

		Drawable drawable = null;
		// try-with-resources closes the stream after NinePatchTool has read it. Anything
		// NinePatchTool.loadDrawable throws is logged under the missing-file message and yields
		// null.
		try (InputStream is = ResourceLoader.class.getClassLoader()
					.getResourceAsStream(resource)) {
			drawable = NinePatchTool.loadDrawable(context, is);
		} catch (Exception e) {
			Log.e("Constants", "no resource file:" + resource);
		} catch (OutOfMemoryError e) {
			Log.e("Constants", "out of memory:" + resource);
		}

		return drawable;
	}

	public static Bitmap loadBitmap(String fileName) {
		String resource = path + fileName;
		
		InputStream inputStream = null;
		Bitmap bitmap = null;
		try {
			inputStream = ResourceLoader.class.getClassLoader()
					.getResourceAsStream(resource);
			// The stream is closed only on this success path. An IOException from close is
			// printed, and the decoded bitmap is still returned.
			bitmap = BitmapFactory.decodeStream(inputStream);
			if (inputStream != null) {
				inputStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitmap;
	}

}
