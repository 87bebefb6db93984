/*
 * Shows an email field for sign-up, prefilled from the RegistrationProfile given by setProfile,
 * and reports the user's choice to a CreateAccountPageListener. Both setters must be called before
 * clicks have any effect. A valid email is written back to the profile only when next is pressed.
 */
package com.zenvitor.android.ui.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.HashUtils;
import com.zenvitor.android.help_classes.RegistrationProfile;
import com.zenvitor.android.ui.activities.FacadeState;
import com.zenvitor.android.ui.settings.TabKeyEventHandler;

/**
 * The first sign-up step when the account has no email yet: asks for one and hands it on to be
 * checked.
 */
public class RegistrationStartFragment extends Fragment implements TabKeyEventHandler, View.OnClickListener {
	private CreateAccountPageListener listener;
	private RegistrationProfile profile;
	private EditText emailInput;
	private View nextButton;
	private View backButton;

	public void setProfile(RegistrationProfile profile) {
		this.profile = profile;
	}

	public void setListener(CreateAccountPageListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_registration_start, container, false);
		emailInput = (EditText) view.findViewById(R.id.etxtEnterEmail);
		nextButton = view.findViewById(R.id.btnNext);
		backButton = view.findViewById(R.id.btnBack);
		nextButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		// The field is filled only when the profile already has an email, so a null profile or
		// email leaves it empty. The profile must be set before the view is created for this to
		// apply.
		if (profile != null && profile.getEmail() != null)
			emailInput.setText(profile.getEmail());
		return view;
	}

	@Override
	public void onClick(View v) {
		// Without both a listener and a profile, both buttons are ignored.
		if (listener == null || profile == null)
			return;
		String email = emailInput.getText().toString().trim();
		if (v == backButton) {
			// Back hands on the profile without saving what was typed.
			listener.onBack(profile);
		} else if (v == nextButton) {
			// An invalid email shows a short toast and keeps the user on this screen, with the
			// profile unchanged.
			if (!HashUtils.isValidEmail(email)) {
				Toast.makeText(getActivity(), R.string.email_is_not_valid, Toast.LENGTH_SHORT).show();
				return;
			}
			// The trimmed text is stored, so surrounding spaces never reach the profile or the
			// listener.
			profile.setEmail(email);
			listener.onContinue(profile);
		}
	}

	@Override
	public int getTabId() {
		return FacadeState.CREATE0.value;
	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}
}
