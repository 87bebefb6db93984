/*
 * Shows the registration-complete step as a fragment in content_frame, with a progress overlay
 * inflated from a ViewStub the first time it is needed. onResume hides the overlay, shows the
 * current screen again and registers the chat-state receiver. onPause unregisters that receiver
 * and ends the timed analytics event, so the two calls must stay paired. getServices either enters
 * the main chat screen at once, when ChatServiceFacade reports pending items, or shows progress
 * and starts a composite traffic meter. onResult enters the app once a positive "State" arrives,
 * and other methods build tutorial and video links chosen by language and detected region.
 */
package com.zenvitor.android.ui.activities;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Toast;

import com.zenvitor.android.R;
import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.ChinaRegion;
import com.zenvitor.android.help_classes.ItemChangeListener;
import com.zenvitor.android.help_classes.LanguageManager;
import com.zenvitor.android.help_classes.LocationUtils;
import com.zenvitor.android.intents.BrowserIntent;
import com.zenvitor.android.intents.ShowType;
import com.zenvitor.android.loaders.messages.ChatStateReceiver;
import com.zenvitor.android.servers.messages.ChatServiceFacade;
import com.zenvitor.android.servers.callbacks.MessageListener;
import com.zenvitor.android.servers.traffic.CompositeServerMeter;
import com.zenvitor.android.servers.traffic.RxTrafficMeter;
import com.zenvitor.android.servers.traffic.TxTrafficMeter;
import com.zenvitor.android.ui.custom.ControlSpriteAnimator;
import com.zenvitor.android.ui.settings.PreviewProfileFragment;
import com.zenvitor.android.ui.settings.RegistrationCompleteFragment;

import java.util.HashMap;
import java.util.Map;

public class ActivityRegistrationComplete extends ActivityBase implements ItemChangeListener, MessageListener {

    /**
     * Inflated progress layout; it stays null until the first showProgress, which inflates the
     * stub and keeps the result here.
     */
    private View progressView;
    /**
     * A ViewStub can be inflated only once, so showProgress reuses progressView after the first
     * call instead of inflating the stub again.
     */
    private ViewStub progressStub;
    /**
     * Set together with progressView on first inflation and started each time progress is shown.
     */
    private ControlSpriteAnimator progressAnimator;
    /**
     * Built fresh on each getServices call that doesn't return early, from one transmit meter and
     * one receive meter.
     */
    private CompositeServerMeter registrationRequest;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting from 0, the
     * first press can only show the hint.
     */
    public long lastBackPressTime;
    /**
     * Remembered so that onResume can show the same step again.
     */
    private RegistrationStep currentScreen = RegistrationStep.REGISTRATION_COMPLETE;
    /**
     * A single instance is kept so that onResume and onPause register and unregister the same
     * receiver.
     */
    private ChatStateReceiver chatStateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must come before setContentView, because window features can't be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //set content view
        setContentView(R.layout.activity_registration_complete);

        chatStateReceiver = new ChatStateReceiver(this);

        progressStub = (ViewStub)findViewById(R.id.viewStubProgressInProcess);
    }

    // A second back press within 3 seconds closes the screen
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at t=10000 stores 10000; a press at t=12500 finishes, since 13000 >
            // 12500; a press at t=13500 shows the hint again and restarts the 3-second window.
            if(lastBackPressTime + 3000 > System.currentTimeMillis()) {
                finish();
            }
            else {
                lastBackPressTime = System.currentTimeMillis();
                Toast.makeText(this, getString(R.string.press_again_to_exit), Toast.LENGTH_SHORT).show();
            }
            // The back key is consumed in both branches; other keys return false without calling
            // super.
            res=true;
        }
        return res;
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(chatStateReceiver);
        AnalyticsTracker.endTimedEvent("Show Reg Complete");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any overlay left visible by getServices when the screen comes back.
        setStubProgressVisible(false);
        AnalyticsTracker.logEventFlag("Show Reg Complete", true);
        showScreen(currentScreen);

        LocalBroadcastManager.getInstance(this).registerReceiver(chatStateReceiver, chatStateReceiver.getFilter());
    }

    private void showScreen(RegistrationStep screen) {
        FragmentManager fm = getFragmentManager();
        // The fragment is looked up by the step's toString tag, so one already in the manager is
        // reused rather than created again.
        Fragment fragment = fm.findFragmentByTag(screen.toString());
        if (fragment == null) {
            fragment = createScreen(screen);
        }

        // The listener is set on every show, so a reused fragment also gets a handler bound to
        // this activity.
        attachListener(fragment);

        FragmentTransaction transaction = fm.beginTransaction();
        // Replaces whatever fragment is in content_frame and tags the new one, so the next lookup
        // by the same tag finds it.
        transaction.replace(R.id.content_frame, fragment, screen.toString());
        transaction.attach(fragment);
        transaction.commit();

        // Stored only after the commit is queued, so onResume shows this step again.
        currentScreen = screen;
    }

    private Fragment createScreen(RegistrationStep screen) {
        Fragment fragment = null;
        // Only REGISTRATION_COMPLETE has a case; any other step leaves the fragment null.
        switch (screen){
            case REGISTRATION_COMPLETE:
                fragment = new RegistrationCompleteFragment();
                break;
        }
        return fragment;
    }

    private void attachListener(Fragment fragment) {
        if (fragment instanceof RegistrationCompleteFragment)
            ((RegistrationCompleteFragment)fragment).setListener(new RegistrationCompleteHandler(this));
    }

    /**
     * Passing false calls onCancel, which only restores the content and hides the overlay; it
     * stops no request.
     */
    private void setStubProgressVisible(boolean visible){
        if(visible)
            showProgress();
        else
            onCancel();
    }

    private void showProgress() {
        // INVISIBLE keeps the content's layout space while the overlay covers it.
        findViewById(R.id.content_frame).setVisibility(View.INVISIBLE);
        // First call only: inflate the stub and set the animator's default style.
        if (progressView == null) {
            progressView = progressStub.inflate();
            progressAnimator = (ControlSpriteAnimator)progressView.findViewById(R.id.progress);
            progressAnimator.setProgressStyle(progressAnimator.createDefaultStyle());
        }
        progressView.setVisibility(View.VISIBLE);
        progressAnimator.start();
    }

    private void onCancel() {
        findViewById(R.id.content_frame).setVisibility(View.VISIBLE);

        // Before the first showProgress nothing has been inflated, so there is nothing to hide.
        if (progressView != null)
            progressView.setVisibility(View.GONE);
    }

    final void getServices(){
        // When ChatServiceFacade reports a positive pending count, no request is made and the user
        // goes straight to the chat screen.
        if ( ChatServiceFacade.getPendingCount() > 0 ) {
            enterApp();
            return;
        }

        //show progress
        setStubProgressVisible(true);

        //start request
        registrationRequest = new CompositeServerMeter(new TxTrafficMeter(), new RxTrafficMeter());
        // The progress overlay stays up until onResult gets a positive State, or until the screen
        // resumes.
        registrationRequest.start();

    }

    private String getYoutubeUrl() {
        // compareTo returning 0 means the language is exactly "zh-CN"; any other code picks the
        // second link.
        return LanguageManager.getLanguage().compareTo("zh-CN") == 0
                 ? "https://www.youtube.com/watch?v=PTC7fhOGC6I"
                 : "https://www.youtube.com/watch?v=nAmO9P4bSiU";
    }

    private String getTudouUrl() {
        return LanguageManager.getLanguage().compareTo("zh-CN") == 0
                ? "http://www.tudou.com/programs/view/WNktpK4oPHE/"
                : "http://www.tudou.com/programs/view/vxK_nuZ9Iu8/";
    }

    final String getPrimaryVideoUrl() {
        // Outside China the primary link comes from getTudouUrl; for any other detected region it
        // comes from getYoutubeUrl.
        return LocationUtils.detectLocation() == ChinaRegion.OUTSIDE_CHINA
                ? getTudouUrl()
                : getYoutubeUrl();
    }

    final String getSecondaryVideoUrl() {
        // The mirror of getPrimaryVideoUrl: each region gets the other provider's link.
        return LocationUtils.detectLocation() == ChinaRegion.OUTSIDE_CHINA
                ? getYoutubeUrl()
                : getTudouUrl();
    }

    final void showTutorial(){
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("Action", "Tutorial Read");
        // The event is logged before the activity check, so it is recorded even when nothing
        // opens.
        AnalyticsTracker.logEventWithParams("Action Reg Complete", eventMap);
        // The browser is started from the controller's current activity, not necessarily this one;
        // with no current activity the method returns without opening anything.
        Activity activity = AppUtils.getProgramController().getCurrentActivity();
        if (activity == null)
            return;
        BrowserIntent openIntent = new BrowserIntent(activity);
        openIntent.setOpenExternal(true);
        openIntent.setShowType(ShowType.TUTORIAL);
        openIntent.setHeaderText(AppUtils.getContext().getString(R.string.tutorials));
        openIntent.setShowBackButton(true);
        int lineColor = AppUtils.getProgramController().getResources().getColor(R.color.lrp_green4);
        openIntent.setLineColor(lineColor);
        openIntent.setBackStyle(R.drawable.style_back_pals);
        openIntent.setReferenceName("How to use the Phrasebook");
        activity.startActivity(openIntent.buildIntent());
        // Applied to this activity's transition, whichever activity started the browser.
        overridePendingTransition(-1, -1);
    }

    private void enterApp(){
        // Clearing the flag stops ActivitySplash.routeDefault from sending the user back to this
        // screen on later starts.
        AppPreferences.instance.getSettings().setShowRegistrationComplete(false);

        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("Action", "Enter Hello Pal");
        AnalyticsTracker.logEventWithParams("Action Reg Complete", eventMap);

        Intent intent = new Intent(this, ActivityNavigationChat.class);
        // Clearing the task removes the registration screen from the back stack, and finish ends
        // this instance as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onNamedResult(String what, Bundle data) {
    }

    @Override
    public void onNamedError(String what, Bundle data) {

    }

    @Override
    public void onResult(Bundle data) {
        // A Bundle without "State" yields 0, so only a positive value enters the app; enterApp
        // runs before the overlay is hidden.
        if (data.getInt("State") > 0) {
            enterApp();
            setStubProgressVisible(false);
        }
    }

    @Override
    public void onChanged(Object sender, int action, Object data) {
        // Action 0 from a PreviewProfileFragment closes this screen; every other sender or action
        // is ignored.
        if (sender instanceof PreviewProfileFragment && action == 0) {
            finish();
        }
    }
}
