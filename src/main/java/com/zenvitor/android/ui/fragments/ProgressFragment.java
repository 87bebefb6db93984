/*
 * Inflates a fixed layout and does nothing else; it has no listener and holds no state.
 */
package com.zenvitor.android.ui.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvitor.android.R;
import com.zenvitor.android.ui.activities.FacadeState;
import com.zenvitor.android.ui.settings.TabKeyEventHandler;

/**
 * The facade's waiting screen, shown while a step still loads what the next screen needs.
 */
public class ProgressFragment extends Fragment implements TabKeyEventHandler {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_facade_progress, container, false);
	}

	@Override
	public int getTabId() {
		// Tags the screen with the facade's PROGRESS state.
		return FacadeState.PROGRESS.value;
	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		// No key is handled, so this screen never consumes one.
		return false;
	}
}
