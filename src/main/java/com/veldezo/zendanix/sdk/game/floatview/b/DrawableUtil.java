/*
 * Loads images packaged as classpath resources under FloatSettings.savePath, either as a plain
 * bitmap or through DrawableDecoder. Both methods return null instead of throwing when the
 * resource is missing or unreadable, or when decoding runs out of memory, and log the reason
 * through FloatLog.
 */
package com.veldezo.zendanix.sdk.game.floatview.b;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.veldezo.zendanix.sdk.game.floatview.FloatSettings;
import com.veldezo.zendanix.sdk.game.floatview.log.FloatLog;

import java.io.InputStream;

/**
 * Drawable加载工具
 */
public class DrawableUtil {

    public static Drawable loadBitmapDrawable(String resourceName) {

        Drawable d = null;

        // For example, resourceName icon.png becomes savePath followed by /icon.png. The class
        // loader resolves this path, not the file system.
        String resourceS = FloatSettings.savePath + "/" + resourceName;
        try (InputStream is = DrawableUtil.class.getClassLoader()
                .getResourceAsStream(resourceS)) {

            d = BitmapDrawable.createFromStream(is, resourceS);

        } catch (Exception e) {

            FloatLog.log("no resource file:" + resourceS);

        } catch (OutOfMemoryError e) {

            FloatLog.log("out of memory:" + resourceS);
        }

        return d;
    }


    public static Drawable loadDecodedDrawable(String resourceName) {

        Drawable d = null;

        String resourceS = FloatSettings.savePath + "/" + resourceName;
        try (InputStream is = DrawableUtil.class.getClassLoader()
                .getResourceAsStream(resourceS)) {

            d = DrawableDecoder.decodeDrawableFromStream(is);

        } catch (Exception e) {

            FloatLog.log("no resource file:" + resourceS);

        } catch (OutOfMemoryError e) {

            FloatLog.log("out of memory:" + resourceS);
        }

        return d;
    }

}
