/*
 * Wraps Toast.makeText with LENGTH_LONG and guards the call, so callers need not check their
 * inputs first.
 */
package mobi.zendanix.integrate.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 提示工具：没有上下文或内容为空时不提示。
 */
public class ToastUtil {

    public static void show(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
