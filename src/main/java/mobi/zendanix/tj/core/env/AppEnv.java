/*
 * Eagerly created singleton that keeps the Context passed to init. A later init replaces the
 * stored Context.
 */
package mobi.zendanix.tj.core.env;

import android.content.Context;

/**
 * 统计 SDK 的运行环境：保存应用的 Context
 */
public class AppEnv {

    private static final AppEnv instance = new AppEnv();

    private Context context;

    private AppEnv() {
    }

    public static AppEnv getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }
}
