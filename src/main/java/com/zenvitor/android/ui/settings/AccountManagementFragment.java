/*
 * Shows the account management screen: the user's email with an unverified note, a verify-email
 * button, two change-password rows, a change-email row and a back button. onViewCreated binds and
 * configures the rows, and the user arrives separately through setSelection. refreshEmailState
 * fills the email row and the verify button from that user, both on selection and on every resume.
 * Clicks become numbered messages to the ItemChangeListener: 0 back, 1 verify (sent by
 * VerifyEmailClickListener), 2 legacy password change, 3 new password change and 4 change email.
 * The legacy password row is shown only when the server settings enable it, checked on each
 * resume.
 */
package com.zenvitor.android.ui.settings;

import android.app.Fragment;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.authorize.DirtyTrackedUser;
import com.zenvitor.android.controllers.ButtonCellHolder;
import com.zenvitor.android.controllers.SettingsTextValueHolder;
import com.zenvitor.android.controllers.ValueCellHolder;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.help_classes.ItemChangeListener;
import com.zenvitor.android.help_classes.NaviButtonRenderer;
import com.zenvitor.android.model.MainTab;
import com.zenvitor.android.model.RoleType;
import com.zenvitor.android.ui.activities.SettingsTab;

import java.util.HashMap;
import java.util.Map;

public class AccountManagementFragment extends Fragment implements View.OnClickListener, ItemChangeListener, TutorialNavigable {

	/**
	 * Set only by setSelection. refreshEmailState dereferences it once the email row exists, so
	 * setSelection has to run before onResume refreshes the screen.
	 */
	private DirtyTrackedUser user;
	
	private LayoutInflater inflater;
	private View backButton;
	private TextView header;
	private SettingsTextValueHolder emailRow;
	private ButtonCellHolder verifyRow;
	private ValueCellHolder changePasswordRow;
	private ValueCellHolder newPasswordRow;
	private ValueCellHolder changeEmailRow;
	/**
	 * Package-private so that VerifyEmailClickListener can send message 1 through it. It is null
	 * until setMessageListener is called.
	 */
	ItemChangeListener listener;
	
	/* ************************************************************** */
	/* Private Methods - Special View Initializers - Start */
    /* ************************************************************** */
	
	private void bindViews()
	{		
		header = (TextView)getView().findViewById(R.id.txtHeader);
		
		backButton = getView().findViewById(R.id.btnBack);
		
		// Two password rows are bound: viewChangePassword, whose visibility follows the
		// legacy-password server flag, and viewChangePasswordNew, which is always wired.
		emailRow = new SettingsTextValueHolder(getView().findViewById(R.id.viewEmail));
		changePasswordRow = new ValueCellHolder(getView().findViewById(R.id.viewChangePassword));
		newPasswordRow = new ValueCellHolder(getView().findViewById(R.id.viewChangePasswordNew));
		changeEmailRow = new ValueCellHolder(getView().findViewById(R.id.viewChangeEmail));
		verifyRow = new ButtonCellHolder(getView().findViewById(R.id.viewVerifyEmail));
	}
	
	private void setupViews()
	{	
		getView().findViewById(R.id.line).setBackgroundColor(NaviButtonRenderer.INSTANCE.getNaviColor(MainTab.SETTINGS, true));		
		header.setText(AppUtils.getContext().getString(R.string.account_management));
		
		backButton.setOnClickListener(this);
		
		// The header is the localized email label with a colon appended.
		emailRow.setHeaderText(AppUtils.getStringById(R.string.email) + ":");
		emailRow.setHeaderWeight(0.65F);
		emailRow.setSummaryGravity(Gravity.CENTER);

		verifyRow.setIconResource(0);
		verifyRow.setArrowVisible(false);
		verifyRow.setText(AppUtils.getContext().getResources().getString(R.string.verify_email));
		// The verify button uses the red skin. Its click goes through VerifyEmailClickListener,
		// which logs an analytics event before sending message 1.
		verifyRow.setBackgroundRes(R.drawable.skin_btn_red);
		verifyRow.setClickListener(new VerifyEmailClickListener(AccountManagementFragment.this));

		// Each icon is loaded as a bitmap and wrapped in a BitmapDrawable built with this
		// fragment's resources, so its density matches the screen.
		changePasswordRow.setIcon(new BitmapDrawable(getResources(), ImageUtils.loadResourceBitmap(R.drawable.ic_settings_password)));
		// The legacy row's label is the change-password text with "OLD" appended, which tells it
		// apart from newPasswordRow, whose label is the plain text.
		changePasswordRow.setText(AppUtils.getContext().getResources().getString(R.string.change_password) + "OLD");
		changePasswordRow.setClickListener(this, true);
		
		newPasswordRow.setIcon(new BitmapDrawable(getResources(), ImageUtils.loadResourceBitmap(R.drawable.ic_settings_password)));
		newPasswordRow.setText(AppUtils.getContext().getResources().getString(R.string.change_password));
		newPasswordRow.setClickListener(this);
		
		changeEmailRow.setIcon(new BitmapDrawable(getResources(), ImageUtils.loadResourceBitmap(R.drawable.ic_change_email)));
		changeEmailRow.setText(AppUtils.getContext().getResources().getString(R.string.change_email));
		changeEmailRow.setClickListener(this);
	}
	
	private void refreshEmailState() {
		
		// If called before onViewCreated, for example when setSelection arrives first, this does
		// nothing. onResume fills the row later.
		if (emailRow != null) {		
			// Only the NOT_VERIFIED role counts as unverified. Any other role hides the note and
			// the verify button.
			boolean isUnverified = (user.getPublicProfile().getRoleType() == RoleType.NOT_VERIFIED);
			emailRow.setValueText(user.getAccountProfile().getEmail());
			if (isUnverified) {
				// The format wraps the localized text in parentheses, giving a summary such as
				// "(unverified)".
				emailRow.setSummaryText(String.format("(%s)", AppUtils.getStringById(R.string.unverified)));
				emailRow.setSummaryVisible(true);
			}
			else {
				emailRow.setSummaryVisible(false);
			}
			
			verifyRow.setVisible(isUnverified);
			// The badge text is "1" and shown while the account is unverified. Otherwise it is "0"
			// and hidden.
			verifyRow.setBadge(String.valueOf(isUnverified ? 1 : 0), isUnverified);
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
		// The cast requires a DirtyTrackedUser; any other type throws ClassCastException here.
		user = (DirtyTrackedUser)obj;
		// The view is refreshed at once, so a new user shows immediately if the view is already
		// built.
		refreshEmailState();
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
		// Identifies this screen to the host as the ACCOUNT_MANAGEMANT settings tab.
		return SettingsTab.ACCOUNT_MANAGEMANT.getValue();
	}
	
    /* ************************************************************** */
	/* Override & Interface Methods  - End*/
    /* ************************************************************** */
    

    
    /* ************************************************************** */
	/* Button Navigation Methods  */
    /* ************************************************************** */

	@Override
	public void onClick(View v) {
		// Back is checked first, then the legacy password, new password and change-email rows. A
		// click on any other view sends nothing.
		if(v.getId() == backButton.getId())
			{
				if(listener != null)
					listener.onChanged(this, 0, null);
			}
			else 
				if(v.getId() == changePasswordRow.getId())
					{
						// The legacy password analytics event is logged only when a listener is
						// present, together with message 2.
						if(listener != null) {
					    	Map<String, String> params = new HashMap<String, String>();
					    	params.put("Action", "Change Password");
							AnalyticsTracker.logEventWithParams("Action Tab Settings", params);
							listener.onChanged(this, 2, null);
						}
					}
					else 
						if(v.getId() == newPasswordRow.getId())
						{
							// As with every message from this screen, message 3 carries no data.
							if(listener != null)
								listener.onChanged(this, 3, null);
						}
						else
							if(v.getId() == changeEmailRow.getId())
							{
								if(listener != null)
									listener.onChanged(this, 4, null);
							}
		
	}
	
    /* ************************************************************** */
	/* Button Navigation Methods  - End */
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
		return this.inflater.inflate(R.layout.fragment_accountmanagementsettings, null);
	}	

	@Override
    public void onResume() {
		super.onResume();

    	AnalyticsTracker.logScreen("Show Account Manage");
		
		// Visibility is re-read from the server settings on every resume, so a change to the
		// legacy flag shows the next time the screen resumes.
		changePasswordRow.setVisible(AppPreferences.instance.getServerSettings().isLegacyPasswordChangeEnabled());

		// Re-reads the stored user's role and email on each resume, so changes made to that object
		// while the screen was paused show up here.
		refreshEmailState();
    	
    }
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Binding must come before setup, because setupViews configures the holders that bindViews
		// creates.
		bindViews();
		setupViews();
	}
	
    /* ************************************************************** */
	/* General App Methods - End */
    /* ************************************************************** */
    
}
