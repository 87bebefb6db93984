/*
 * Shows the license agreement as formatted HTML text under a settings header, with a back button
 * that reports to the host through the listener given to setMessageListener. The views are looked
 * up and set up in onViewCreated, after onCreateView has inflated the layout, because both helpers
 * read getView(). Each resume logs a screen view to analytics. Selection and change events are
 * ignored, and key events are never consumed.
 */
package com.zenvitor.android.ui.settings;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.ItemChangeListener;
import com.zenvitor.android.help_classes.NaviButtonRenderer;
import com.zenvitor.android.model.MainTab;
import com.zenvitor.android.ui.activities.SettingsTab;

public class LicenseAgreementFragment extends Fragment implements View.OnClickListener, ItemChangeListener, TutorialNavigable {

    private Context context;
    private LayoutInflater inflater;
    private ItemChangeListener listener;
    private View backButton;

    /**
     * This must run before setupViews, which attaches the click listener to backButton.
     */
    private void findViews()
    {
        backButton = getView().findViewById(R.id.btnBack);
    }

    private void setupViews()
    {
        // The divider line takes the settings tab's navigation color from NaviButtonRenderer.
        getView().findViewById(R.id.line).setBackgroundColor(NaviButtonRenderer.INSTANCE.getNaviColor(MainTab.SETTINGS, true));
        TextView txtHeader = (TextView)getView().findViewById(R.id.txtHeader);
        txtHeader.setText(AppUtils.getContext().getString(R.string.license_agreement));
        TextView txt = (TextView)getView().findViewById(R.id.txtLicenseAgreement);
        // Html.fromHtml turns the tags in the string resource into styled spans, so the text shows
        // formatting rather than raw markup.
        Spanned html = Html.fromHtml(AppUtils.getContext().getString(R.string.license_agreement_text));
        txt.setText(html);
        backButton.setOnClickListener(this);
    }

    @Override
    public void setMessageListener(ItemChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setSelection(Object value) {}

    @Override
    public void onChanged(Object source, int tabId, Object value) {}

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public int getTabId() {
        // The tab identity comes from the SettingsTab value for the license page.
        return SettingsTab.LICENSE_AGREEMENT.getValue();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Back sends onChanged with tab id 0 and no value; if no listener is set, the tap does
        // nothing.
        if (id == backButton.getId()){
            if (listener != null)
                listener.onChanged(this, 0, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        this.context = inflater.getContext();
        // The layout is inflated without a parent; the fragment framework attaches the returned
        // view.
        return this.inflater.inflate(R.layout.fragment_licenseagreement, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.logScreen("Show License Agreement");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews();
        setupViews();
    }
}
