package com.zenvitor.android.session;

/**
 * The automated login test as the test screen drives it.
 */
public interface SessionController {
	boolean isRunning();

	void configure(String email, String password, String pulseIdAsia, String pulseIdChina);

	void start();

	void stop();
}
