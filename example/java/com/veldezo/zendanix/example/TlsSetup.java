package com.veldezo.zendanix.example;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Readies the JDK's TLS classes before Robolectric puts Conscrypt first among the security
 * providers: their set-up reads curve parameters that only the JDK's own provider knows, and the
 * app's first request (the stand-in server's https) may come before any test code runs. Surefire
 * registers it as a listener; the console calls it first.
 */
public class TlsSetup extends RunListener {
	static {
		ready();
	}

	public static void ready() {
		try {
			Class.forName("sun.security.ssl.SSLSessionImpl");
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void testRunStarted(Description description) {
		ready();
	}
}
