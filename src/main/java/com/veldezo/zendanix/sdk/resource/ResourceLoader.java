/*
 * Loads SDK images and raw streams in two ways: through the class loader under the
 * assets/mobi/zendanix/sdk/ prefix, or through the app's AssetManager by plain name. The methods
 * catch exceptions and OutOfMemoryError, log the resource name and return null instead of
 * throwing.
 */
package com.veldezo.zendanix.sdk.resource;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.InputStream;

import mobi.zendanix.sdk.resource.NinePatchTool;

public class ResourceLoader {

	/**
	 * get an asset file input stream.
	 * 
	 * @param name
	 *            file name
	 * @return file input stream.
	 */
	public static InputStream openAssetStream(String name) {
		// The caller owns the returned stream and must close it; null means the resource was not
		// found.
		String resource = "assets/mobi/zendanix/sdk/" + name;
		InputStream in = null;
		try {
			in = ResourceLoader.class.getClassLoader().getResourceAsStream(resource);
		} catch (Exception e) {
			Log.e("GameSDK", "no resource file:" + resource);
		} catch (java.lang.OutOfMemoryError e) {
			Log.e("GameSDK", "out of memory:" + resource);
		}
		return in;
	}

	public static Drawable createDrawableFromResource(String name) {
		Drawable d = null;
		String resource = "assets/mobi/zendanix/sdk/" + name;
		// Try-with-resources closes the stream after decoding and accepts a null stream from a
		// missing resource.
		try (InputStream in = ResourceLoader.class.getClassLoader().getResourceAsStream(resource)) {
			d = BitmapDrawable.createFromStream(in, resource);
		} catch (Exception e) {
			Log.e("GameSDK", "no resource file:" + resource);
		} catch (java.lang.OutOfMemoryError e) {
			Log.e("GameSDK", "out of memory:" + resource);
		}
		return d;
	}

	public static Drawable createDrawableFromAssets(Context context, String name) {
		Drawable d = null;
		// AssetManager.open throws on a missing file, so the catch handles that case rather than
		// the null check.
		try (InputStream in = context.getAssets().open(name)) {
			if (in != null) {
				d = BitmapDrawable.createFromStream(in, name);
			}
		} catch (Exception e) {
			Log.e("GameSDK", "no resource file from assets:" + name);
		} catch (java.lang.OutOfMemoryError e) {
			Log.e("GameSDK", "out of memory:" + name);
		}
		return d;
	}

	public static Drawable createNinePatchDrawable(Context c, String name) {
		Drawable d = null;
		String resource = "assets/mobi/zendanix/sdk/" + name;
		try (InputStream in = ResourceLoader.class.getClassLoader().getResourceAsStream(resource)) {
			// Nine-patch decoding is left to NinePatchTool, which is given the Context.
			d = NinePatchTool.loadDrawable(c, in);
		} catch (Exception e) {
			Log.e("GameSDK", "no resource file:" + resource);
		} catch (java.lang.OutOfMemoryError e) {
			Log.e("GameSDK", "out of memory:" + resource);
		}
		return d;
	}
}
