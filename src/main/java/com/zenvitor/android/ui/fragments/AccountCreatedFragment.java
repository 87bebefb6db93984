/*
 * Shows the account-created screen and sends its two button clicks to a NavigationActions set by
 * the owner. Continue goes to actionMain and edit profile goes to actionAlt.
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
 * Tells the user that the account exists; goes on into the app or to editing the profile.
 */
public class AccountCreatedFragment extends Fragment implements TabKeyEventHandler, View.OnClickListener {
	private NavigationActions listener;
	private View continueButton;
	private View editProfileButton;

	public void setListener(NavigationActions listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_account_created, container, false);
		continueButton = view.findViewById(R.id.btnContinue);
		editProfileButton = view.findViewById(R.id.btnEditProfile);
		continueButton.setOnClickListener(this);
		editProfileButton.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Until setListener is called, clicks do nothing.
		if (listener == null)
			return;
		// Buttons are told apart by identity with the views found in onCreateView.
		if (v == continueButton)
			listener.actionMain();
		else if (v == editProfileButton)
			listener.actionAlt();
	}

	@Override
	public int getTabId() {
		// Tags this screen with the facade's ACCOUNT_CREATED state.
		return FacadeState.ACCOUNT_CREATED.value;
	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		// No key is handled here, so every key is left unconsumed.
		return false;
	}
}
