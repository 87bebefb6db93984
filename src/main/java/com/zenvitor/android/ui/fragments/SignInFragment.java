/*
 * Copies the typed email into the shared profile and hands that profile to a SignInPageListener
 * for each of the screen's three buttons. The profile and the listener must be set before taps
 * have any effect, and a profile email present when the view is built prefills the field.
 */
package com.zenvitor.android.ui.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.RegistrationProfile;
import com.zenvitor.android.ui.activities.FacadeState;
import com.zenvitor.android.ui.settings.TabKeyEventHandler;

/**
 * Signing in with email and password, with a way to reset the password.
 */
public class SignInFragment extends Fragment implements TabKeyEventHandler, View.OnClickListener {
	private SignInPageListener listener;
	private RegistrationProfile profile;
	private EditText emailInput;
	private EditText passwordInput;
	private View signInButton;
	private View backButton;
	private View resetPasswordButton;

	public void setProfile(RegistrationProfile profile) {
		this.profile = profile;
	}

	public void setListener(SignInPageListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_sign_in, container, false);
		emailInput = (EditText) view.findViewById(R.id.etxtEnterEmail);
		passwordInput = (EditText) view.findViewById(R.id.etxtEnterPassword);
		signInButton = view.findViewById(R.id.btnSignIn);
		backButton = view.findViewById(R.id.btnBack);
		resetPasswordButton = view.findViewById(R.id.btnResetPassword);
		signInButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		resetPasswordButton.setOnClickListener(this);
		// The prefill happens only when the view is created; a later setProfile does not update
		// the field.
		if (profile != null && profile.getEmail() != null)
			emailInput.setText(profile.getEmail());
		return view;
	}

	@Override
	public void onClick(View v) {
		// Without a listener or a profile every tap is ignored and nothing is written.
		if (listener == null || profile == null)
			return;
		// The trimmed email is stored for all three actions, so back and reset also carry what was
		// typed.
		profile.setEmail(emailInput.getText().toString().trim());
		if (v == signInButton) {
			// Only sign-in stores the password, and it is not trimmed.
			profile.setPassword(passwordInput.getText().toString());
			listener.onSignIn(profile);
		} else if (v == backButton)
			listener.onBack(profile);
		else if (v == resetPasswordButton)
			listener.onResetPassword(profile);
	}

	@Override
	public int getTabId() {
		return FacadeState.SIGN.value;
	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		// Key events are never consumed.
		return false;
	}
}
