/*
 * Shows the About settings screen: a header, a version row, a row naming the detected location
 * server, help, rate-app and license rows, and a back button. Android calls onCreateView to
 * inflate the layout and then onViewCreated, which binds the row holders before setupViews fills
 * them, because setupViews reads every field that bindViews sets. Clicks on help, license, back
 * and the version row become numbered messages to the ItemChangeListener given through
 * setMessageListener. The version row sends a message only outside developer mode. The rate row
 * has its own listener and never reaches that ItemChangeListener. No message is sent while no
 * listener is set.
 */
package com.zenvitor.android.ui.settings;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.controllers.ButtonCellHolder;
import com.zenvitor.android.controllers.SettingsTextValueHolder;
import com.zenvitor.android.controllers.ValueCellHolder;
import com.zenvitor.android.device.AppInstallInfo;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.ItemChangeListener;
import com.zenvitor.android.help_classes.LocationUtils;
import com.zenvitor.android.help_classes.NaviButtonRenderer;
import com.zenvitor.android.model.MainTab;
import com.zenvitor.android.ui.activities.SettingsTab;

public class AboutSettingsFragment extends Fragment implements View.OnClickListener, ItemChangeListener, TutorialNavigable {

	/**
	 * Kept from onCreateView and used only there to inflate the layout.
	 */
	private LayoutInflater inflater;

	private TextView header;
	private View backButton;
	private SettingsTextValueHolder versionRow;
	private SettingsTextValueHolder serverRow;
	private ValueCellHolder helpRow;
	private ButtonCellHolder rateRow;
	private ValueCellHolder licenseRow;
	/**
	 * Receiver of the navigation messages. It stays null until setMessageListener is called, and
	 * every click path checks it before sending.
	 */
	private ItemChangeListener listener;

	private long lastClickTime = 0;
	private int clickCount = 0;

	/* ************************************************************** */
	/* Private Methods - Special View Initializers - Start */
    /* ************************************************************** */

	private void bindViews()
	{		
		// getView() is non-null only after onCreateView has returned a view, so this method is
		// called from onViewCreated and not earlier.
		header = (TextView)getView().findViewById(R.id.txtHeader);

		backButton = getView().findViewById(R.id.btnBack);
		
		// Each holder wraps an included row layout found by id. After this point, setupViews and
		// onClick work through these holders.
		versionRow = new SettingsTextValueHolder(getView().findViewById(R.id.viewVersion));
		serverRow = new SettingsTextValueHolder(getView().findViewById(R.id.viewConnectServer));
		helpRow = new ValueCellHolder(getView().findViewById(R.id.viewNeedHelp));
		rateRow = new ButtonCellHolder(getView().findViewById(R.id.viewRateIt));
		licenseRow = new ValueCellHolder(getView().findViewById(R.id.viewLicenseAgreement));
	}

	private void setupViews()
	{	
		// The divider takes the Settings tab's navigation colour, the same colour the field
		// validators use for a locked input.
		getView().findViewById(R.id.line).setBackgroundColor(NaviButtonRenderer.INSTANCE.getNaviColor(MainTab.SETTINGS, true));
		
		header.setText(AppUtils.getContext().getString(R.string.about));
		
		versionRow.setHeaderText(AppUtils.getContext().getResources().getString(R.string.version));		
		// The version string is read from AppInstallInfo once, at view setup, and is not refreshed
		// afterwards.
		versionRow.setValueText(AppInstallInfo.getVersionName());
		versionRow.setValueGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		// This must run after versionRow is bound, because it decides whether tapping the version
		// row can send message 2.
		setupVersionClick();
		
		serverRow.setHeaderText(AppUtils.getContext().getResources().getString(R.string.location_server));
		// The server name comes from detectLocation when the view is built, so a later location
		// change shows only after the view is recreated.
		serverRow.setValueText(LocationUtils.getLocationName(LocationUtils.detectLocation()));
		serverRow.setValueGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		
		helpRow.setText(AppUtils.getContext().getResources().getString(R.string.need_help));
		// The rate row hides its arrow and gets icon resource 0, while the help and license rows
		// keep their defaults.
		rateRow.setArrowVisible(false);
		rateRow.setIconResource(0);
		rateRow.setText(AppUtils.getContext().getResources().getString(R.string.rate_application));
		// Rating has its own listener, not onClick, so it sends no message to the
		// ItemChangeListener.
		rateRow.setClickListener(new RateAppClickListener(AboutSettingsFragment.this));
		
		licenseRow.setText(AppUtils.getContext().getResources().getString(R.string.license_agreement));	
		
		//SET EVENTS START//
		helpRow.setClickListener(this);
		// Help, license and back share onClick, which tells them apart by comparing view ids.
		licenseRow.setClickListener(this);
		backButton.setOnClickListener(this);
		//SET EVENTS END//
	}
	
	private void setupVersionClick() {
		// In developer mode the version row gets a null listener, so message 2 can only come from
		// outside developer mode. The mode is read once, when the views are set up.
		if (AppPreferences.instance.getServerSettings().isDeveloperMode())
			versionRow.setClickListener((View.OnClickListener)null);
		else
			versionRow.setClickListener(this);
	}
    
    /* ************************************************************** */
	/* Private Methods - Special View Initializers - End */
    /* ************************************************************** */
    

    
	/* ************************************************************** */
	/* Override & Interface Methods */
    /* ************************************************************** */	

	@Override
	public void setMessageListener(ItemChangeListener listener) {
		// The listener is only stored. It may arrive before or after the view exists, because each
		// send checks it for null.
		this.listener = listener;
	}

	/**
	 * Has no effect, because this screen takes no selected object.
	 */
	@Override
	public void setSelection(Object obj) {
	}

	/**
	 * Messages from other components are ignored here.
	 */
	@Override
	public void onChanged(Object sender, int msgId, Object data) {
	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		// Always returns false, so this screen claims no key event.
		return false;
	}

	@Override
	public int getTabId() {
		// Identifies this screen to the host as the ABOUT settings tab.
		return SettingsTab.ABOUT.getValue();
	}
  
    /* ************************************************************** */
	/* Override & Interface Methods - End */
    /* ************************************************************** */
    

    
    /* ************************************************************** */
	/* Button Navigation Methods  */
    /* ************************************************************** */

	@Override
	public void onClick(View v) {
		// Message ids sent to the listener are 3 for help, 1 for the license agreement, 2 for the
		// connection test and 0 for back. Rows are matched by getViewId, the back button by getId.
		if(v.getId() == helpRow.getId())
		{
			// The checks run help, license, back, then version, and a click on any other view
			// sends nothing.
			if(listener != null)
				listener.onChanged(this, 3, null);
		}else			
			if(v.getId() == licenseRow.getId())
			{
				if(listener != null)
					listener.onChanged(this, 1, null);
			}
			else
				if(v.getId() == backButton.getId())
				{
					if(listener != null)
						listener.onChanged(this, 0, null);
				}
				else if (v.getId() == versionRow.getId()) {
					// the version row opens the connection test (message 2)
					if(listener != null)
						listener.onChanged(this, 2, null);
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
		// Inflating with a null parent means the layout root's parameters are not resolved against
		// the container, and nothing is attached here.
		return this.inflater.inflate(R.layout.fragment_aboutsettings, null);
	}	
	
	@Override
    public void onResume() {
		super.onResume();
    	// A screen view is logged on every resume, so returning to this screen logs it again.
    	AnalyticsTracker.logScreen("Show About");
    }
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Binding must come before setup, since setupViews uses every holder that bindViews
		// creates.
		bindViews();
		setupViews();
	}

	
    /* ************************************************************** */
	/* General App Methods - End */
    /* ************************************************************** */
    
}
