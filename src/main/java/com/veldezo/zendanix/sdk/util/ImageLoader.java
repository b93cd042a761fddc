/*
 * Offers static helpers that set drawables and build pressed, disabled and selected state
 * backgrounds on views, plus a lazily created singleton that fetches images over HTTP. loadImage
 * first checks an in-memory LRU cache. Otherwise it shows the placeholder, downloads on a
 * three-thread pool, stores the bitmap and posts it to the main thread. The URL stored as the
 * view's tag ties each request to its view, so only the latest request for a view is applied.
 */
package com.veldezo.zendanix.sdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片工具：给控件设置图片和多状态背景（静态方法），以及从网络异步加载图片到 ImageView（getInstance().loadImage）。
 */
public class ImageLoader {

	private static ImageLoader instance;

	private final LruCache<String, Bitmap> memoryCache;
	/**
	 * Up to three downloads run at once; further ones wait in the pool's queue.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	/**
	 * Views may only be touched on the main thread, so results are posted through this handler.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private ImageLoader() {
		// 内存缓存占可用内存的 1/8，按字节计
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		memoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Counts bytes, so the limit is in the same unit as cacheSize.
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	/**
	 * Synchronized so two threads calling at once cannot create two caches and pools.
	 */
	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public static void setImage(ImageView view, Drawable drawable) {
		view.setImageDrawable(drawable);
	}

	public static void setBackground(View view, Drawable drawable) {
		view.setBackgroundDrawable(drawable);
	}

	/**
	 * 普通、按下两种状态的背景
	 */
	public static void setPressedStateImage(View view, Drawable normal, Drawable pressed) {
		StateListDrawable drawable = new StateListDrawable();
		// StateListDrawable uses the first state set that matches, so the empty set, which matches
		// every state, must come last.
		drawable.addState(new int[] { android.R.attr.state_pressed }, pressed);
		drawable.addState(new int[] {}, normal);
		view.setBackgroundDrawable(drawable);
	}

	/**
	 * 普通、按下、不可用三种状态的背景
	 */
	public static void setStateImage(View view, Drawable normal, Drawable pressed, Drawable disabled) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed }, pressed);
		drawable.addState(new int[] { -android.R.attr.state_enabled }, disabled);
		drawable.addState(new int[] {}, normal);
		view.setBackgroundDrawable(drawable);
	}

	/**
	 * 普通、按下、不可用、选中四种状态的背景
	 */
	public static void setStateImage(View view, Drawable normal, Drawable pressed, Drawable disabled,
			Drawable selected) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed }, pressed);
		// Pressed is listed before selected, so a selected view shows the pressed image while it
		// is touched.
		drawable.addState(new int[] { android.R.attr.state_selected }, selected);
		drawable.addState(new int[] { -android.R.attr.state_enabled }, disabled);
		drawable.addState(new int[] {}, normal);
		view.setBackgroundDrawable(drawable);
	}

	public void loadImage(String url, ImageView imageView) {
		loadImage(url, imageView, null);
	}

	/**
	 * 异步加载网络图片。加载完成前显示 placeholder；控件被复用到别的地址后，旧的结果不再设置上去。
	 * 加载失败时保留 placeholder。
	 */
	public void loadImage(final String url, final ImageView imageView, Drawable placeholder) {
		// The tag is set before the cache check, so any older download for this view sees a
		// different URL and drops its result.
		imageView.setTag(url);
		Bitmap cached = memoryCache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageDrawable(placeholder);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				if (bitmap == null) {
					// On failure nothing is posted, so the placeholder stays.
					return;
				}
				memoryCache.put(url, bitmap);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// Skips the bitmap if the view was reused for another URL in the meantime.
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap download(String url) {
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Any status other than 200 yields null without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			in = conn.getInputStream();
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			Log.e("GameSDK", "load image failed:" + url);
			return null;
		} catch (OutOfMemoryError e) {
			Log.e("GameSDK", "out of memory:" + url);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					// ignore
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
