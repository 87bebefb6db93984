/*
 * Runs the get-started screen: an auto-advancing intro pager with a sign-in button and a progress
 * overlay. The view is inflated in onCreateView and wired in onViewCreated, and the pager only
 * exists from then on, so onResume and onPause depend on that order. The sign-in button stays
 * hidden until the stored get-started flag is set, which GetStartedSignInListener does when the
 * pager reaches its end.
 */
package com.zenvitor.android.ui.settings;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zenvitor.android.R;
import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.controllers.StartScreenPager;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.ui.activities.FacadeState;
import com.zenvitor.android.ui.custom.ControlSpriteAnimator;
import com.zenvitor.android.ui.custom.SpriteState;

public class GetStartedFragment extends Fragment implements View.OnClickListener, TabKeyEventHandler {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Optional; onClick shows the progress overlay only when this is set and canClick returns
     * false.
     */
    private CanClickCallback callback;
    private View progressLayout;
    /**
     * Package-visible so GetStartedSignInListener can reveal the button at the pager's end.
     */
    Button signInButton;
    private ControlSpriteAnimator progressAnimator;
    private StartScreenPager pagerController;

    /**
     * Reads the stored flag twice, once for the pager's starting state and once for the button.
     * INVISIBLE rather than GONE keeps the button's space in the layout.
     */
    private void initViews() {
        final View view = getView();
        if (view == null)
            return;

        signInButton = (Button) view.findViewById(R.id.btnSignIn);
        pagerController = new StartScreenPager(view.findViewById(R.id.pagerGetStarted), AppPreferences.instance.isGetStartedComplete());
        pagerController.setListener(new GetStartedSignInListener(this));

        signInButton.setVisibility(AppPreferences.instance.isGetStartedComplete() ? View.VISIBLE : View.INVISIBLE);

        progressLayout = view.findViewById(R.id.progressLayout);
        progressAnimator = (ControlSpriteAnimator) view.findViewById(R.id.progress);
        progressAnimator.setProgressStyle(progressAnimator.createStyle(SpriteState.HP_ATOM_COLORED));
    }

    private void bindListeners() {
        signInButton.setOnClickListener(this);
    }

    /**
     * Hides the button even when no overlay exists; otherwise it swaps the pager for the running
     * animation.
     */
    private void showProgress() {
        signInButton.setVisibility(View.INVISIBLE);
        if (progressLayout == null)
            return;

        progressLayout.setVisibility(View.VISIBLE);
        pagerController.setVisibilityState(View.GONE);
        progressAnimator.start();
    }

    /**
     * Reverses showProgress, but the button comes back only if get-started is complete.
     */
    private void hideProgress() {
        if (AppPreferences.instance.isGetStartedComplete())
            signInButton.setVisibility(View.VISIBLE);

        if (progressLayout == null)
            return;

        progressLayout.setVisibility(View.GONE);
        pagerController.setVisibilityState(View.VISIBLE);
        progressAnimator.stop();
    }

    public void setCallback(CanClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public int getTabId() {
        return FacadeState.START.value;
    }

    @Override
    public void onClick(View v) {
        // Progress is shown only when a callback exists and refuses the click.
        if (v.getId() == signInButton.getId() && callback != null && !callback.canClick())
            showProgress();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        context = inflater.getContext();
        return this.inflater.inflate(R.layout.fragment_facadestart, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with startAutoAdvance in onResume; the same event name is used to end the timed
        // analytics event that onResume started.
        pagerController.stopAutoAdvance();
        AnalyticsTracker.endTimedEvent("Show Get Started");
    }

    @Override
    public void onResume() {
        super.onResume();
        pagerController.startAutoAdvance();
        hideProgress();
        AnalyticsTracker.logEventFlag("Show Get Started", true);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        bindListeners();
    }
}
