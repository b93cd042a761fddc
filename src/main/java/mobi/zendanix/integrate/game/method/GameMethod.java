/*
 * Supplies one shared GameMethod, created lazily from the first Context passed in; later calls
 * return that same instance and ignore their Context.
 */
package mobi.zendanix.integrate.game.method;

import android.content.Context;

import mobi.zendanix.integrate.game.DefaultGameMethod;

public class GameMethod extends BaseGameMethod {

	/**
	 * 初始化请在Application中，init方法写在onCreate方法中执行
	 */
	private GameMethod(Context context) {
		super(context);
	}

	public static DefaultGameMethod getInstance(Context context) {
		if (instance == null) {
			instance = new GameMethod(context);
		}
		return instance;
	}

}
