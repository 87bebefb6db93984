/*
 * Lets the user change the account email through an explanation row, a new-email field, a password
 * field and a save button. Both fields get validators that call back into validateEmail and
 * validatePassword. The save button calls submitChange, which repeats those checks, hashes the
 * password against the current and the new email, and sends message 1 with a ChangeEmailRequest to
 * the ItemChangeListener. The current user must be supplied through setSelection before saving,
 * since submitChange reads its email. Back sends message 0.
 */
package com.zenvitor.android.ui.settings;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvitor.android.R;
import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.authorize.AuthorizeBase;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.controllers.ButtonCellHolder;
import com.zenvitor.android.controllers.EmailInputController;
import com.zenvitor.android.controllers.PasswordInputController;
import com.zenvitor.android.controllers.SettingsTextValueHolder;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.HashUtils;
import com.zenvitor.android.help_classes.ItemChangeListener;
import com.zenvitor.android.help_classes.StringUtils;
import com.zenvitor.android.model.MainTab;
import com.zenvitor.android.network.request.ChangeEmailRequest;
import com.zenvitor.android.help_classes.NaviButtonRenderer;
import com.zenvitor.android.ui.activities.SettingsTab;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class ChangeEmailFragment extends Fragment implements View.OnClickListener, ItemChangeListener, TutorialNavigable {

	/**
	 * Provides the current email for the old hash and is set by setSelection.
	 */
	private AuthorizeBase user;
	private SettingsTextValueHolder aboutRow;

	private LayoutInflater inflater;
	private View backButton;
	private ItemChangeListener listener;
	/**
	 * Package-private so the two field validators can recolour these inputs when they lock or
	 * unlock.
	 */
	EmailInputController emailInput;
	PasswordInputController passwordInput;
	private ButtonCellHolder saveRow;

	/**
	 * Returns null for a valid password and an error message otherwise. The only rule is a minimum
	 * of 6 characters: "abc12" (5) fails, "abc123" passes.
	 */
	final String validatePassword(final String p) {
		if ( p.length() < 6)
			return String.format(AppUtils.getContext().getString(R.string.password_is_to_short), 6);
		return null;
	}

	private String hashPassword(String email, String password) throws UnsupportedEncodingException, NoSuchAlgorithmException	{
		// The email is part of the hashed input, so the same password gives a different value for
		// each address. That is why submitChange builds one hash for the old email and one for the
		// new.
		return HashUtils.sha1( StringUtils.normalize(email) + password );
	}
	
	/* ************************************************************** */
	/* Private Methods - Special View Initializers - Start */
    /* ************************************************************** */
	
	private void bindViews()
	{
		backButton = getView().findViewById(R.id.btnBack);
		aboutRow = new SettingsTextValueHolder(getView().findViewById(R.id.viewAbout));
		saveRow = new ButtonCellHolder(getView().findViewById(R.id.viewSave));
		// The input controllers wrap the included rows, and setupViews then attaches validators to
		// them.
		emailInput = new EmailInputController(getView().findViewById(R.id.viewTypeEmail));
		passwordInput = new PasswordInputController(getView().findViewById(R.id.viewTypePassword));
	}

	final String validateEmail(final String e) {
		// Null or empty input gets the blank-email message. Otherwise null means valid, and a
		// failed format check returns the login_not_exist text.
		if (TextUtils.isEmpty(e)) return getActivity().getString(R.string.email_cannot_be_left_blank);
		return HashUtils.isValidEmail(e) ? null :  AppUtils.getContext().getString(R.string.login_not_exist);
	}

	private void setupViews()
	{
		getView().findViewById(R.id.line).setBackgroundColor(NaviButtonRenderer.INSTANCE.getNaviColor(MainTab.SETTINGS, true));
		((TextView) getView().findViewById(R.id.txtHeader)).setText(AppUtils.getContext().getString(R.string.change_email));

		backButton.setOnClickListener(this);
		
		aboutRow.setValueText(AppUtils.getContext().getResources().getString(R.string.about_change_email));
		// The explanation row hides its header and lets its value wrap to any number of lines,
		// with the row height following the text.
		aboutRow.setHeaderVisible(false);
		aboutRow.setContentWrapHeight(true);
		aboutRow.setValueMaxLines(Integer.MAX_VALUE);
		aboutRow.setValueTextGravity(Gravity.CENTER);

		emailInput.setHeader(AppUtils.getContext().getResources().getString(R.string.enter_new_email));
		emailInput.setWeights(0.6F);
		// Each validator keeps this fragment and calls back into its validate methods and input
		// fields.
		emailInput.setValidator(new EmailFieldValidator(ChangeEmailFragment.this));

		passwordInput.setHeader(AppUtils.getContext().getResources().getString(R.string.enter_password));
		passwordInput.setWeights(0.6F);
		passwordInput.setValidator(new PasswordFieldValidator(ChangeEmailFragment.this));

		saveRow.setIconResource(0);
		saveRow.setArrowVisible(false);
		saveRow.setText( AppUtils.getContext().getResources().getString(R.string.change_email));
		saveRow.setBackgroundRes(R.drawable.skin_btn_green);
		// Saving goes through SaveClickListener, because onClick handles only the back button.
		saveRow.setClickListener(new SaveClickListener(ChangeEmailFragment.this));
	}

	final void submitChange() {
		String password, newEmail;
		// Both values are read from the input controllers when save is clicked.
		password = passwordInput.getText();
		newEmail = emailInput.getText();

		// The checks repeat the validators' rules, email first. Each failure shows a toast and
		// returns without sending anything.
		if (newEmail == null || newEmail.isEmpty()) {
			Toast.makeText(getActivity(), getActivity().getString(R.string.email_cannot_be_left_blank), Toast.LENGTH_LONG).show();
			return;
		}
		if ( !HashUtils.isValidEmail(newEmail)) {
			Toast.makeText(getActivity(), AppUtils.getContext().getString(R.string.login_not_exist), Toast.LENGTH_LONG).show();
			return;
		}

		if (TextUtils.isEmpty(password)){
			Toast.makeText(getActivity(), AppUtils.getContext().getString(R.string.password_cannot_be_empty), Toast.LENGTH_SHORT).show();
			return;
		}
		// For example, a 5-character password stops here with the too-short message filled in with
		// 6.
		if (password.length() < 6) {
			Toast.makeText(getActivity(), String.format(AppUtils.getContext().getString(R.string.password_is_to_short), 6), Toast.LENGTH_SHORT).show();
			return;
		}

		try {
			// The old hash pairs the current account email with the typed password, and the new
			// hash pairs the new email with the same password. Both go into the request.
			String oldHashed = hashPassword(user.getAccountProfile().getEmail(), password);
			String newHashed = hashPassword(newEmail, password);

			// With no listener, the hashes are computed but nothing is sent.
			if (listener != null)
				listener.onChanged(this, 1, new ChangeEmailRequest(Authorizer.getProfile(), newEmail, oldHashed, newHashed));
		} catch (Exception ex) {
			// Any exception in this block, such as a hashing failure or an unset user, is only
			// logged, and the user sees no toast.
			AppLog.log(ex);
		}

	}
	
    /* ************************************************************** */
	/* Private Methods - Special View Initializers - End */
    /* ************************************************************** */
    

    
	/* ************************************************************** */
	/* Override & Interface Methods */
    /* ************************************************************** */
	
	@Override
	public void setMessageListener(ItemChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void setSelection(Object obj) {
		// The cast requires an AuthorizeBase. No refresh is done, because the user is read only
		// when saving.
		user = (AuthorizeBase)obj;
	}

	@Override
	public void onChanged(Object sender, int msgId, Object data) {
		
	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public int getTabId() {
		// Identifies this screen to the host as the CHANGE_EMAIL settings tab.
		return SettingsTab.CHANGE_EMAIL.getValue();
	}
	
    /* ************************************************************** */
	/* Override & Interface Methods - End */
    /* ************************************************************** */
    

    
    /* ************************************************************** */
	/* Button Navigation Methods  */
    /* ************************************************************** */

	@Override
	public void onClick(View v) {
		// Only the back button is handled here; save has its own listener.
		if(v.getId() == backButton.getId())
		{
			if(listener != null)
				listener.onChanged(this, 0, null);
		}
		
	}
	
    /* ************************************************************** */
	/* Button Navigation Methods - End */
    /* ************************************************************** */
	
    /* ************************************************************** */
	/* General App Methods  */
    /* ************************************************************** */
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		this.inflater = inflater;
		// The layout is inflated without a parent, so the container's layout parameters are not
		// applied to its root.
		return this.inflater.inflate(R.layout.fragment_changeemailsettings, null);
	}
	
	@Override
    public void onPause() {
		// Adds nothing beyond the base class behaviour.
		super.onPause();

    }
	
	@Override
	public void onResume() {
		super.onResume();

		// Logs a screen view on every resume.
		AnalyticsTracker.logScreen("Show Change Email");
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Binding must come before setup, because setupViews uses the controllers that bindViews
		// creates.
		bindViews();
		setupViews();
	}
	
    /* ************************************************************** */
	/* General App Methods - End */
    /* ************************************************************** */
    
}
