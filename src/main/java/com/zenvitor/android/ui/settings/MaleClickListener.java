/*
 * Sets the registration gender to male on a tap, then redraws both gender toggles so only the male
 * one shows selected.
 */
package com.zenvitor.android.ui.settings;

import android.view.View;

import com.zenvitor.android.model.Gender;

class MaleClickListener implements View.OnClickListener {

	MaleClickListener(RegistrationPage1Fragment host) {
		this.host = host;
	}
	final RegistrationPage1Fragment host;
	
	@Override
	public void onClick(View v) {
		host.registrationData.setGender(Gender.MALE);
		host.refreshGenderButtons();
	}

}
