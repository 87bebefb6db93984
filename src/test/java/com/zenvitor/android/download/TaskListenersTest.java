/*
 * Checks that TaskListeners keeps a pending state until takeState hands it over, passes it to
 * listeners through notifyState, and forwards a progress update to them.
 */
package com.zenvitor.android.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zenvitor.android.chat.MessageReceiver;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class TaskListenersTest {

	@Test
	public void aNewStateIsHandedOnOnceAndProgressEveryTime() {
		final List<Object> seen = new ArrayList<Object>();
		MessageReceiver receiver = new MessageReceiver() {
			@Override
			public void onMessageReceived(InstallState state) {
				seen.add(state);
			}

			@Override
			public void onBufferingUpdate(int done, int total) {
				seen.add(done + "/" + total);
			}
		};
		TaskListeners listeners = new TaskListeners(InstallState.NONE);
		listeners.addListener(receiver);

		// setState stores INSTALLATION as pending. takeState returns it and clears it, so a second
		// takeState gives null while getState still reports INSTALLATION.
		listeners.setState(InstallState.INSTALLATION);
		InstallState pending = listeners.takeState();
		listeners.notifyState(pending);
		assertNull(listeners.takeState());
		assertEquals(InstallState.INSTALLATION, listeners.getState());

		listeners.updateProgress(40, 100);
		assertEquals(40, listeners.getProgress());
		// The receiver saw exactly two calls, first the state and then the progress, so nothing in
		// this sequence delivered the state twice.
		assertEquals(2, seen.size());
		assertEquals(InstallState.INSTALLATION, seen.get(0));
		assertEquals("40/100", seen.get(1));
	}
}
