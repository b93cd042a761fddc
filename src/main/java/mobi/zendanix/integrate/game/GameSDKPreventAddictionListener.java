package mobi.zendanix.integrate.game;

/**
 * 防沉迷查询结果监听器
 */
public interface GameSDKPreventAddictionListener {

	/**
	 * @param open 当前用户是否需要开启防沉迷
	 */
	void onResult(boolean open);
}
