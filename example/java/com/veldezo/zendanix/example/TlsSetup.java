package com.veldezo.zendanix.example;

import com.veldezo.zendanix.stub.StandInServer;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Readies TLS before any app starts: makes the stand-in server's key store, which the JVM trusts
 * from its first https request on, and sets up the JDK's TLS classes before Robolectric puts
 * Conscrypt first among the security providers (their set-up reads curve parameters that only the
 * JDK's own provider knows). The app's first request may come before any test code runs. Surefire
 * registers it as a listener; the console calls it first.
 */
public class TlsSetup extends RunListener {

	public static void ready() {
		try {
			StandInServer.makeKeyStore();
			Class.forName("sun.security.ssl.SSLSessionImpl");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void testRunStarted(Description description) {
		ready();
	}
}
