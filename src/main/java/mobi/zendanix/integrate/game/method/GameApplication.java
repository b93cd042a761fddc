/*
 * Loads the shared GameMethod's asset configuration once the SDK application's onCreate has run.
 */
package mobi.zendanix.integrate.game.method;

public class GameApplication extends com.veldezo.zendanix.sdk.app.GameApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		GameMethod.getInstance(this).applicationInit(this);
	}

}
