/*
 * Decodes one stream into a bitmap and asks NinePatchTool to build a chunk from its marker border.
 * When the platform accepts the chunk, the one-pixel border is cropped off, padding is read from
 * the chunk and a NinePatchDrawable is returned. Otherwise the whole bitmap is wrapped in a
 * BitmapDrawable.
 */
package com.veldezo.zendanix.sdk.game.floatview.b;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.io.InputStream;

import mobi.zendanix.sdk.resource.NinePatchTool;

/**
 * 从流中解码图片：带一像素标记边框的 .9 原图解码为 NinePatchDrawable，其他图片解码为 BitmapDrawable
 */
public class DrawableDecoder {

    public static Drawable decodeDrawableFromStream(InputStream is) throws Exception {
        Bitmap srcBm = BitmapFactory.decodeStream(is);
        byte[] chunk = NinePatchTool.buildChunk(srcBm);
        if (NinePatch.isNinePatchChunk(chunk)) {
            // 去掉一像素的标记边框
            Bitmap tgtBm = Bitmap.createBitmap(srcBm, 1, 1, srcBm.getWidth() - 2,
                    srcBm.getHeight() - 2);
            srcBm.recycle();
            Rect padding = new Rect();
            NinePatchTool.readPadding(chunk, padding);
            return new NinePatchDrawable(tgtBm, chunk, padding, null);
        }
        return new BitmapDrawable(srcBm);
    }

}
