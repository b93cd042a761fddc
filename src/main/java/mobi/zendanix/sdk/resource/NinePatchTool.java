/*
 * Turns a raw nine-patch image, whose outer one-pixel border carries opaque black marker pixels,
 * into a drawable at runtime. loadDrawable decodes the stream and calls buildChunk, which scans
 * the top row and left column for stretch boundaries and writes a little-endian chunk behind a
 * 32-byte header. fillMarkers then stores padding taken from the bottom row and right column in
 * that header. When the platform accepts the chunk, the border is cropped off and a
 * NinePatchDrawable is built with the padding read back; otherwise the uncropped bitmap becomes a
 * BitmapDrawable.
 */
package mobi.zendanix.sdk.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class NinePatchTool {

	/**
	 * Written into chunk byte 0.
	 */
	private static final int VERSION = 1;

	public static Drawable loadDrawable(Context context, InputStream is)
			throws Exception {
		Drawable drawable = null;
		// A failed decode leaves srcBm null, and buildChunk then throws a NullPointerException
		// that reaches the caller.
		Bitmap srcBm = BitmapFactory.decodeStream(is);
		byte[] chunk = buildChunk(srcBm);
		if (NinePatch.isNinePatchChunk(chunk)) {
			// strip the one-pixel marker border
			Bitmap tgtBm = Bitmap.createBitmap(srcBm, 1, 1, srcBm.getWidth() - 2,
					srcBm.getHeight() - 2);
			// srcBm is recycled right after the crop, so it must not be used again.
			srcBm.recycle();
			Rect padding = new Rect();
			// Padding comes from header bytes 12 to 27, which fillMarkers wrote, not from the
			// bitmap.
			readPadding(chunk, padding);
			drawable = new NinePatchDrawable(context.getResources(), tgtBm,
					chunk, padding, null);
		} else {
			drawable = new BitmapDrawable(context.getResources(), srcBm);
		}
		return drawable;
	}

	public static void readPadding(byte[] chunk,
			Rect paddingRect) {
		// Offsets 12, 16, 20 and 24 hold left, right, top and bottom as little-endian ints.
		paddingRect.left = getInt(chunk, 12);
		paddingRect.right = getInt(chunk, 16);
		paddingRect.top = getInt(chunk, 20);
		paddingRect.bottom = getInt(chunk, 24);
	}

	/**
	 * The bitmap must be at least 3 by 3, because a border-less row or column of length 0 makes
	 * pixels[0] throw.
	 */
	public static byte[] buildChunk(Bitmap yuantuBmp) throws IOException {
		int BM_W = yuantuBmp.getWidth();
		int BM_H = yuantuBmp.getHeight();

		int xPointCount = 0;
		int yPointCount = 0;
		ByteArrayOutputStream ooo = new ByteArrayOutputStream();
		int index = 0;
		// reserve the 32-byte chunk header
		for (index = 0; index < 32; index++)
			ooo.write(0);
		// first compute the number of x-axis free pixels we are looking
		// at...
		int[] pixels = new int[BM_W - 2];
		// Reads the top row without its two corner pixels, using stride BM_W and height 1.
		yuantuBmp.getPixels(pixels, 0, BM_W, 1, 0, BM_W - 2, 1);

		boolean firstPixelIsBlack = false;
		boolean lastPixelIsBlack = false;

		// Only exact opaque black counts as a marker, so near-black does not.
		if (pixels[0] == 0xFF000000)
			firstPixelIsBlack = true;
		if (pixels[pixels.length - 1] == 0xFF000000)
			lastPixelIsBlack = true;

		// Every color change writes its index, starting from transparent. Example: inner row
		// B,B,T,T,B changes at 0, 2 and 4; the black end then adds 5, giving 4 points and 4+1-1-1
		// = 3 blocks.
		int tmpLastColor = 0x00000000;
		for (int i = 0, len = pixels.length; i < len; i++) {
			int nowColor = pixels[i];
			if (tmpLastColor != nowColor) {
				// change of color...
				xPointCount++;
				writeInt(ooo, i);
				tmpLastColor = nowColor;
			}
		}

		// close a stretch region that runs to the last pixel
		if (lastPixelIsBlack) {
			xPointCount++;
			writeInt(ooo, pixels.length);
		}

		// A divider at index 0 or at the end would bound an empty block, so each black end removes
		// one from points + 1.
		int xBlockCount = xPointCount + 1;
		if (firstPixelIsBlack)
			xBlockCount--;
		if (lastPixelIsBlack)
			xBlockCount--;

		// get all the y-axis elements
		pixels = new int[BM_H - 2];
		// Reads the left column without corners: stride 1, x 0 from y 1, width 1.
		yuantuBmp.getPixels(pixels, 0, 1, 0, 1, 1, BM_H - 2);

		firstPixelIsBlack = false;
		lastPixelIsBlack = false;

		if (pixels[0] == 0xFF000000)
			firstPixelIsBlack = true;
		if (pixels[pixels.length - 1] == 0xFF000000)
			lastPixelIsBlack = true;

		tmpLastColor = 0x00000000;
		for (int i = 0, len = pixels.length; i < len; i++) {
			int nowColor = pixels[i];
			if (tmpLastColor != nowColor) {
				// change of color...
				yPointCount++;
				writeInt(ooo, i);
				tmpLastColor = nowColor;
			}
		}

		// close a stretch region that runs to the last pixel
		if (lastPixelIsBlack) {
			yPointCount++;
			writeInt(ooo, pixels.length);
		}

		int yBlockCount = yPointCount + 1;

		if (firstPixelIsBlack)
			yBlockCount--;
		if (lastPixelIsBlack)
			yBlockCount--;

		// Writes one int set to 1 per block, so 3 x-blocks by 2 y-blocks write 6 ints.
		for (index = 0; index < xBlockCount * yBlockCount; index++)
			writeInt(ooo, 1);
		byte[] chunk = ooo.toByteArray();
		chunk[0] = (byte) VERSION;
		// Each count is cast to one byte, so counts above 255 wrap. For example, 16 by 16 blocks
		// store 0.
		chunk[1] = (byte) xPointCount;
		chunk[2] = (byte) yPointCount;
		chunk[3] = (byte) (xBlockCount * yBlockCount);
		fillMarkers(yuantuBmp, chunk);
		return chunk;
	}

	// writes the padding taken from the bottom and right marker lines
	private static void fillMarkers(Bitmap bm, byte[] data) {
		// The first black pixel from the left gives left padding, and the last black pixel's
		// distance from the right end gives right padding. Example: 10 inner pixels, black at 2 to
		// 7, gives left 2 and right 10-7-1 = 2. A line with no black leaves both values 0.
		int[] pixels = new int[bm.getWidth() - 2];
		bm.getPixels(pixels, 0, pixels.length, 1, bm.getHeight() - 1,
				pixels.length, 1);
		for (int i = 0; i < pixels.length; i++) {
			if (0xff000000 == pixels[i]) {
				putInt(data, 12, i);
				break;
			}
		}
		for (int i = pixels.length - 1; i >= 0; i--) {
			if (0xff000000 == pixels[i]) {
				putInt(data, 16, pixels.length - i - 1);
				break;
			}
		}
		pixels = new int[bm.getHeight() - 2];
		// The right column, without corners, is scanned the same way for top and bottom padding.
		bm.getPixels(pixels, 0, 1, bm.getWidth() - 1, 1, 1, pixels.length);
		for (int i = 0; i < pixels.length; i++) {
			if (0xff000000 == pixels[i]) {
				putInt(data, 20, i);
				break;
			}
		}
		for (int i = pixels.length - 1; i >= 0; i--) {
			if (0xff000000 == pixels[i]) {
				putInt(data, 24, pixels.length - i - 1);
				break;
			}
		}
	}

	/**
	 * Little-endian order: 258 writes the bytes 2, 1, 0, 0.
	 */
	private static void writeInt(OutputStream out, int value) throws IOException {
		out.write(value & 0xFF);
		out.write((value >> 8) & 0xFF);
		out.write((value >> 16) & 0xFF);
		out.write((value >> 24) & 0xFF);
	}

	/**
	 * Uses the same byte order as writeInt, but patches an existing array in place after
	 * toByteArray.
	 */
	private static void putInt(byte[] b, int offset, int value) {
		b[offset] = (byte) value;
		b[offset + 1] = (byte) (value >> 8);
		b[offset + 2] = (byte) (value >> 16);
		b[offset + 3] = (byte) (value >> 24);
	}

	private static int getInt(byte[] bs, int from) {
		byte b1 = bs[from];
		byte b2 = bs[from + 1];
		byte b3 = bs[from + 2];
		byte b4 = bs[from + 3];
		// Masking each byte with 0xFF stops sign extension, so the bytes 2, 1, 0, 0 read back as
		// 258.
		return (b1 & 0xFF) | (b2 & 0xFF) << 8 | (b3 & 0xFF) << 16 | (b4 & 0xFF) << 24;
	}

}
