/*
 * Sets the registration gender to female on a tap, then redraws both gender toggles so only the
 * female one shows selected.
 */
package com.zenvitor.android.ui.settings;

import android.view.View;

import com.zenvitor.android.model.Gender;

class FemaleClickListener implements View.OnClickListener {

	FemaleClickListener(RegistrationPage1Fragment host) {
		this.host = host;
	}
	final RegistrationPage1Fragment host;
	
	@Override
	public void onClick(View v) {
		host.registrationData.setGender(Gender.FEMALE);
		host.refreshGenderButtons();
	}

}
