/*
 * Shows a settings screen with a header and two social link buttons, one for Facebook and one for
 * Google+. After the view is created, bindViews wraps the layout's buttons in holders. setupViews
 * then sets their labels, icons and link states and registers this fragment as their click
 * listener. The back button reports code 0 to the host listener, and every other click only shows
 * a short "coming soon" toast, so nothing is linked or unlinked here. Account selection and key
 * events are ignored.
 */
package com.zenvitor.android.ui.settings;

import android.app.Fragment;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvitor.android.R;
import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.controllers.LinkAction;
import com.zenvitor.android.controllers.SettingsButtonHolder;
import com.zenvitor.android.controllers.TextHeaderHolder;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.help_classes.ItemChangeListener;
import com.zenvitor.android.ui.activities.SettingsTab;

public class SocialLinksFragment extends Fragment implements View.OnClickListener, ItemChangeListener, TutorialNavigable {

	private LayoutInflater inflater;
	/**
	 * Host callback for the back button; clicks on back do nothing while it is null.
	 */
	private ItemChangeListener listener;

	private View backButton;
	private SettingsButtonHolder facebookButton;
	private SettingsButtonHolder googleButton;
	private TextHeaderHolder linksHeader;

	@Override
	public void onClick(View v) {
		// Only back and the two link buttons register this listener, so this branch covers the
		// link buttons and shows the coming-soon toast.
		if (v.getId() == backButton.getId()) {
			if (listener != null)
				listener.onChanged(this, 0, null);
		} else {
			showComingSoon();
		}
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, 
    	Bundle savedInstanceState) {
    	this.inflater = inflater;  	
        return this.inflater.inflate(R.layout.fragment_sociallinkssettings, null);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);
    	
    	// The holders must be created before setupViews sets their text, images and listeners.
    	bindViews();
    	setupViews();
    }

	private void bindViews() {
		backButton = getView().findViewById(R.id.btnBack);
		facebookButton = new SettingsButtonHolder(getView().findViewById(R.id.btnFacebook));
		googleButton = new SettingsButtonHolder(getView().findViewById(R.id.btnGoogle));
		linksHeader = new TextHeaderHolder(getView().findViewById(R.id.viewHeaderSocialAppLinks));
	}

	private void setupViews() {
		((TextView)getView().findViewById(R.id.txtHeader)).setText(AppUtils.getContext().getString(R.string.settings));
        backButton.setOnClickListener(this);
		facebookButton.setHeaderText(AppUtils.getContext().getResources().getString(R.string.facebook));
		// The icons are the pressed variants loaded as bitmaps. The link states are fixed here:
		// Facebook shows UNLINK and Google shows LINK, regardless of the account.
		facebookButton.setImage(new BitmapDrawable(AppUtils.getContext().getResources(), ImageUtils.loadResourceBitmap(R.drawable.ic_pals_facebook_pressed)));
		facebookButton.setState(LinkAction.UNLINK);
        facebookButton.setClickListener(this);
		googleButton.setHeaderText(AppUtils.getContext().getResources().getString(R.string.google_plus));
		googleButton.setImage(new BitmapDrawable(AppUtils.getContext().getResources(), ImageUtils.loadResourceBitmap(R.drawable.ic_pals_google_pressed)));
		googleButton.setState(LinkAction.LINK);
		googleButton.setClickListener(this);
		// The section header is upper-cased, with no trailing colon, unlike the profile screen's
		// headers.
		linksHeader.setText(AppUtils.getContext().getResources().getString(R.string.social_app_links).toUpperCase());
	}

    @Override
    public void onResume(){
        super.onResume();
		AnalyticsTracker.logScreen("Show Social Links");
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    }
    
    @Override
    public void onChanged(Object item, int pos, Object params) {
    }

	@Override
	public void setMessageListener(ItemChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void setSelection(Object item) {
	}

	@Override
	public int getTabId() {
		return SettingsTab.SOCIAL_LINKS.getValue();
	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		// Never consumes key events.
		return false;
	}

	private void showComingSoon() {
		String msg = AppUtils.getContext().getString(R.string.coming_soon);
		// The toast uses the application context from AppUtils and shows for the short duration.
		Toast.makeText(AppUtils.getContext(), msg, Toast.LENGTH_SHORT).show();
	}

}
