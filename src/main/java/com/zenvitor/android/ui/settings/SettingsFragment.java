/*
 * Shows the main settings screen: a profile cell built from the DirtyTrackedUser given to
 * setSelection, plus rows that each forward a tap to the action listener as a numbered message.
 * bindViews wraps the layout's views in cell holders, and setupViews labels them and routes their
 * clicks to onClick. Logout is the exception and goes to LogoutClickListener. Taps on the header
 * text are counted, and TapCountResetTask clears the count, so five quick taps send a message of
 * their own.
 */
package com.zenvitor.android.ui.settings;

import android.app.Fragment;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.authorize.DirtyTrackedUser;
import com.zenvitor.android.controllers.ButtonCellHolder;
import com.zenvitor.android.controllers.UserCellHolder;
import com.zenvitor.android.controllers.ValueCellHolder;
import com.zenvitor.android.model.MainTab;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.help_classes.ItemChangeListener;
import com.zenvitor.android.help_classes.NaviButtonRenderer;
import com.zenvitor.android.help_classes.VerificationHelper;
import com.zenvitor.android.ui.activities.SettingsTab;

public class SettingsFragment extends Fragment implements View.OnClickListener, ItemChangeListener, TutorialNavigable {

    private TextView headerText;
    private LayoutInflater profileRow;
    private UserCellHolder profileCell;
    private ValueCellHolder notificationsRow;
    private ValueCellHolder accountRow;
    private ValueCellHolder socialLinksRow;
    private ButtonCellHolder logoutButton;
    private DirtyTrackedUser user;
    private ValueCellHolder languagesRow;
    /**
     * Package-visible so LogoutClickListener can reach it; while it is null, every row tap is
     * ignored.
     */
    ItemChangeListener actionListener;
    private ValueCellHolder aboutRow;
    private ValueCellHolder developerRow;

    /**
     * Fills the profile cell and the account badge; it does nothing until bindViews has created
     * the holders, and onResume repeats it.
     */
    private void refreshProfile() {
        if (profileCell != null) {
            profileCell.setName(user.getEmail());
            profileCell.setIdValue(user.getName());
            profileCell.loadImage(user.getSecret());
            // The badge text is the count itself, shown only when it is above zero: 0 hides the
            // badge, 2 shows "2".
            int badge = VerificationHelper.getUnverifiedFlag(user);
            accountRow.setBadge(String.valueOf(badge), badge > 0);
        }
    }


    private void stopUpdates() {
    }


    /**
     * Needs the created view; onViewCreated calls it before setupViews, which uses every holder
     * made here.
     */
    private void bindViews() {
        View menuLayout = getView().findViewById(R.id.viewProfile);
        profileCell = new UserCellHolder(menuLayout);
        View acountManagement = getView().findViewById(R.id.viewAccountManage);
        accountRow = new ValueCellHolder(acountManagement);
        View logout = getView().findViewById(R.id.viewLogout);
        logoutButton = new ButtonCellHolder(logout);
        View socialAccounts = getView().findViewById(R.id.viewSocialAppLinks);
        socialLinksRow = new ValueCellHolder(socialAccounts);
        View notifications = getView().findViewById(R.id.viewNotifications);
        notificationsRow = new ValueCellHolder(notifications);
        View langauges = getView().findViewById(R.id.viewLanguages);
        languagesRow = new ValueCellHolder(langauges);
        View about = getView().findViewById(R.id.viewAbout);
        aboutRow = new ValueCellHolder(about);
        View developer = getView().findViewById(R.id.viewDeveloper);
        developerRow = new ValueCellHolder(developer);
        headerText = (TextView) getView().findViewById(R.id.txtHeader);
    }

    private void setupViews() {
        // navi color
        int color = NaviButtonRenderer.INSTANCE.getNaviColor(MainTab.SETTINGS, true);
        View line = getView().findViewById(R.id.line);
        line.setBackgroundColor(color);
        // tlheader title
        headerText.setText(AppUtils.getContext().getString(R.string.settings));

        //noinspection ConstantConditions
        notificationsRow.setIcon(new BitmapDrawable(this.getResources(), ImageUtils.loadResourceBitmap(R.drawable.ic_settings_notification)));
        notificationsRow.setText(AppUtils.getContext().getResources().getString(R.string.notifications));
        languagesRow.setIcon(new BitmapDrawable(this.getResources(), ImageUtils.loadResourceBitmap(R.drawable.ic_settings_language)));
        languagesRow.setText(AppUtils.getContext().getResources().getString(R.string.language));
        socialLinksRow.setIcon(new BitmapDrawable(this.getResources(), ImageUtils.loadResourceBitmap(R.drawable.ic_settings_social)));
        socialLinksRow.setText(AppUtils.getContext().getResources().getString(R.string.social_app_links));
        accountRow.setIcon(new BitmapDrawable(this.getResources(), ImageUtils.loadResourceBitmap(R.drawable.ic_account_management)));
        accountRow.setText(AppUtils.getContext().getResources().getString(R.string.account_management));
        aboutRow.setIcon(new BitmapDrawable(this.getResources(), ImageUtils.loadResourceBitmap(R.drawable.ic_settings_about)));
        aboutRow.setText(AppUtils.getContext().getResources().getString(R.string.about));
        developerRow.setIcon(new BitmapDrawable(this.getResources(), ImageUtils.loadResourceBitmap(R.drawable.ic_settings_developer)));
        developerRow.setText(AppUtils.getContext().getResources().getString(R.string.developer_options));
        logoutButton.setBackground(0);
        logoutButton.setDividerVisible(false);
        logoutButton.setText(AppUtils.getContext().getResources().getString(R.string.logout));
        logoutButton.setBackgroundRes(R.drawable.skin_btn_green);
        // Logout has its own listener, so onClick never receives the logout view.
        logoutButton.setClickListener(new LogoutClickListener(this));
        // Every other row, the profile cell and the header text report to onClick, which tells
        // them apart by id.
        developerRow.setClickListener(this);
        aboutRow.setClickListener(this);
        profileCell.setClickListener(this);
        Typeface typeface = Typeface.DEFAULT_BOLD;
        profileCell.setTypeface(typeface);
        socialLinksRow.setClickListener(this);
        notificationsRow.setClickListener(this);
        languagesRow.setClickListener(this);
        accountRow.setClickListener(this);
        headerText.setOnClickListener(this);
    }

    /**
     * Header taps in the current five-second window; set back to zero by the fifth tap or by
     * TapCountResetTask.
     */
    int tapCount;


    @Override
    public void setMessageListener(ItemChangeListener b) {
        this.actionListener  = b;
    }

    @Override
    public void setSelection(Object obj) {
        // Kept for refreshProfile; onResume refreshes again, so a user set before the view exists
        // still appears once the view is bound.
        user = (DirtyTrackedUser) obj;
        refreshProfile();
    }

    @Override
    public void onChanged(Object sender, int msg_id, Object data) {

    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public int getTabId() {
        return SettingsTab.NEW_SETTINGS.getValue();
    }

    @Override
    public void onClick(View view) {

        // Each branch compares the clicked view's id with one holder's id and, if a listener is
        // set, sends that row's message id with this fragment as sender and no data.
        if (view.getId() == profileCell.getId()) {
            if(actionListener != null){
                actionListener.onChanged(this, 1, null);
            }
        }else if (view.getId() == languagesRow.getId()) {
            if(actionListener != null){
                actionListener.onChanged(this, 5, null);
            }
        }else if (view.getId() == socialLinksRow.getId()) {
            if(actionListener != null){
                actionListener.onChanged(this, 3, null);
            }
        }
        else if (view.getId() == notificationsRow.getId()){
            if(actionListener != null){
                actionListener.onChanged(this, 4, null);
            }
        }
        else if (view.getId() == accountRow.getId()){
            if(actionListener != null){
                actionListener.onChanged(this, 9, null);
            }
        }else if (view.getId() == headerText.getId()){
            // five taps on the header within five seconds open the debug options
            tapCount++;
            // The first tap schedules the reset five seconds ahead, and taps two to four only
            // count. For example, five taps within three seconds reach 5 before the reset runs;
            // the fifth tap zeroes the count and sends message id 2.
            if(tapCount == 1)
                headerText.postDelayed(new TapCountResetTask(this),5000L);
            else if(tapCount == 5){
                tapCount = 0;
                if(actionListener != null){
                    actionListener.onChanged(this, 2, null);
                }
            }
        }else if(view.getId() == aboutRow.getId()){
            if(actionListener != null){
                actionListener.onChanged(this, 7, null);
            }
        } else if(view.getId() == developerRow.getId()){
            if(actionListener != null){
                actionListener.onChanged(this, 8, null);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        profileRow = inflater;
        // Inflated with no parent, so the layout root is returned unattached.
        return profileRow.inflate(R.layout.fragment_newsettings, null);
    }

    @Override
    public void onPause() {
        super.onPause();

        stopUpdates();
    }

    @Override
    public void onResume() {
        super.onResume();

        AnalyticsTracker.logScreen("Show Tab Settings");
        // Refreshing on each resume redraws the cell from the user object's current values.
        refreshProfile();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
        // bindViews must run first because setupViews uses every holder it creates.
        setupViews();
    }
}
