/*
 * The contract a channel adapter implements so the game calls one API. It covers identity and
 * version queries, forwarding of the application and activity lifecycle, login, pay, role and coin
 * reports, the community, anti-addiction, exit and logout. Every method except the version queries
 * and applicationInit takes the current Activity.
 */
package mobi.zendanix.integrate.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * 联运sdk对游戏提供的接口，联运渠道需要实现以下方法。
 */
public interface GameMethodInterface {

    String getChannelLabel();

    String getVersion();

    String getZendanixVersion();

    /**
     * Takes a plain Context, unlike the per-activity methods that follow.
     */
    void applicationInit(Context context);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity activity, Intent intent);

    void login(Activity activity);

    void pay(Activity activity, PayInfo payInfo);

    void showFloatButton(Activity activity, boolean isShow);

    void saveRoleInfo(Activity activity, RoleInfo roleInfo);

    void gainGameCoin(Activity activity, GameCoinInfo gameCoinInfo);

    void consumeGameCoin(Activity activity, GameCoinInfo gameCoinInfo);

    /**
     * The only action method that returns a value.
     */
    boolean checkGameCommunity(Activity activity, boolean isShowGameCommunity);

    void getGameCommunity(Activity activity);

    void checkPreventAddiction(Activity activity, boolean isFirstCharge);

    void exit(Activity activity);

    void logout(Activity activity);
}
