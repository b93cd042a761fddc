package com.veldezo.zendanix.example;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * Starts the example game under Robolectric, with the stand-in server, and reads commands from
 * standard input (README: "Start").
 */
public class Console {
	public static void main(String[] args) {
		TlsSetup.ready();
		Result result = JUnitCore.runClasses(ConsoleSession.class);
		if (!result.wasSuccessful()) {
			System.out.println(result.getFailures());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
