/*
 * Decides where the app goes at start-up. onCreate finishes a duplicate launcher instance that is
 * not the task root. onResume either hands off to housekeeping when AuthManager reports a version
 * mismatch, or posts a SplashRunnable. onAuthChecked receives the login result: for a logged-in
 * user it starts background fetches of news, both tutorial types, recommended users and the
 * DataRepository lists, and for a logged-out user it routes at once. The routing methods choose
 * between the registration-complete screen, the navigation chat, a chat room or the facade; each
 * target is started with flags that clear the task, followed by finish.
 */
package com.zenvitor.android.ui.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.ImageView;

import com.zenvitor.android.R;
import com.zenvitor.android.authorize.AuthManager;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.help_classes.DeepLink;
import com.zenvitor.android.help_classes.DeepLinkParser;
import com.zenvitor.android.help_classes.LanguageManager;
import com.zenvitor.android.help_classes.NewsRequest;
import com.zenvitor.android.help_classes.OpenDeepLink;
import com.zenvitor.android.help_classes.RecommendedRequest;
import com.zenvitor.android.help_classes.TutorialRequest;
import com.zenvitor.android.help_classes.UserIdsParam;
import com.zenvitor.android.help_classes.tasks.DataRepository;
import com.zenvitor.android.intents.ChatRoomIntent;
import com.zenvitor.android.intents.FacadeIntent;
import com.zenvitor.android.intents.SplashIntent;
import com.zenvitor.android.network.request.TutorialType;
import com.zenvitor.android.servers.ExecutorPools;
import com.zenvitor.android.ui.dialogs.DialogFactory;

import java.util.ArrayList;

public class ActivitySplash extends ActivityBase {

    /**
     * Its view handler is used to post the SplashRunnable.
     */
    private ImageView logoView;

    /**
     * Cleared just before DataRepository.fetchAllLists starts for a logged-in user.
     */
    boolean startPending;
    AsyncTask<Void, Void, Boolean> loadTask;

    @Override
    protected void refreshAuthorization() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A launcher relaunch into an existing task would stack a second splash, so it finishes
        // instead. The null check on the action comes before equals.
        if (!isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
            finish();
            return;
        }

        // Must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //set content view
        setContentView(R.layout.activity_splash);
        findViews();
    }

    private void findViews() {

        logoView = (ImageView)findViewById(R.id.imgAppLogo);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posting with a 1 ms delay queues the runnable on the main thread, so it runs after
        // onResume returns.
        if (AuthManager.isVersionMatch())
            logoView.postDelayed(new SplashRunnable(this), 1);
        else {
            Intent intent = new Intent(this, ActivityHouseKeeping.class);
            // The launching intent's extras are forwarded under "What" so that housekeeping
            // receives them.
            intent.putExtra("What", getIntent().getExtras());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Static forwarders such as this one let helper classes in the package reach the private
     * routing methods.
     */
    static void onAuthChecked(ActivitySplash splash, Boolean loggedIn) {
        splash.onAuthChecked(loggedIn);
    }

    private void onAuthChecked(Boolean loggedIn) {
        // The language is resolved first, so every request below uses the same language code.
        LanguageManager.resolveCurrentLanguage();
        if(loggedIn){
            new SplashAccountTask(this).executeOnExecutor(
                    ExecutorPools.pool,
                    new NewsRequest(20, 0, LanguageManager.getLanguage())
                            .setStored(true, 180000L)
                            .setRefresh(true));

            // Both tutorial kinds are fetched in parallel on the shared pool, each forcing a
            // refresh while allowing the cache.
            new SplashTutorialTaskOne(this).executeOnExecutor(ExecutorPools.pool, new TutorialRequest(LanguageManager.getLanguage(), TutorialType.TUTORIAL).setForceRefresh(true).setUseCache(true));
            new SplashTutorialTaskTwo(this).executeOnExecutor(ExecutorPools.pool, new TutorialRequest(LanguageManager.getLanguage(), TutorialType.TUTORIAL_LANGUAGE).setForceRefresh(true).setUseCache(true));
            new SplashUserTask(this).executeOnExecutor(
                    ExecutorPools.pool,
                    new RecommendedRequest(3, new ArrayList<>()).setStored(true, 180000L));

            startPending = false;
            // The second argument is true when email detection is no longer needed.
            DataRepository.fetchAllLists(new SplashFlagListener(this),
                                         !AppPreferences.instance.isNeedDetectEmail(),
                                         LanguageManager.getLanguage());

        } else {
            // A logged-out user gets no prefetching and is routed straight away.
            routeStart(loggedIn);
        }
    }

    static void routeStart(ActivitySplash splash, boolean loggedIn) {
        splash.routeStart(loggedIn);
    }

    private void routeStart(boolean loggedIn) {
        SplashIntent readIntent = new SplashIntent(getIntent());
        DeepLink deepLink = DeepLinkParser.parse(getIntent());
        if (loggedIn)
            routeIntent(readIntent, deepLink);
        else {
            // A deep link needs a signed-in user, so a notice is shown; routing continues only
            // from the dismiss listener.
            if (deepLink != null) {
                DialogFactory.create(
                        this, getString(R.string.sign_in_required),
                        getString(R.string.about_sign_in_required),
                        getString(R.string.ok),
                        null,
                        null,
                        null,
                        null,
                        null)
                        .setOnDismissListener(new SplashDismissListener(this, readIntent));
            } else {
                // Without a deep link, a logged-out user goes to the facade.
                openNavigation(readIntent);
            }
        }
    }

    private void routeIntent(SplashIntent intent, DeepLink deepLink) {
            if (deepLink != null) {
                routeDeepLink(deepLink, intent);
            } else {
                routeDefault(intent);
            }

    }

    static void routeDefault(ActivitySplash splash, SplashIntent intent) {
        splash.routeDefault(intent);
    }

    /**
     * Example: an empty chatId with the registration-complete flag set goes to
     * ActivityRegistrationComplete; "all" with the flag cleared removes the id and goes to the
     * navigation chat; any other id opens that chat room.
     */
    private void routeDefault(SplashIntent intent) {
        String chatId = intent.getChatId();
        if (TextUtils.isEmpty(chatId))
            if (AppPreferences.instance.getSettings().isShowRegistrationComplete()) {
                getServices();
            } else {
                onCancel();
            }
        else
            if (chatId.equals("all"))
                if (AppPreferences.instance.getSettings().isShowRegistrationComplete()) {
                    getServices();
                } else {
                    intent.clearChatId();
                    onCancel();
                }
            else
                openLink(intent);
    }

    private void routeDeepLink(DeepLink deepLink, SplashIntent intent) {
        // Only HELLO_PAL_OPEN is routed here; other actions start nothing from this method.
        switch (deepLink.getAction()) {
            case HELLO_PAL_OPEN:
                String userId = AppPreferences.instance.getUserId();
                OpenDeepLink openDeepLink = (OpenDeepLink)deepLink;
                // When the link belongs to another user, a CHAT target goes to the navigation chat
                // with the id cleared, and every other target uses default routing.
                if (!openDeepLink.getOwner().equals(userId)) {
                    switch (openDeepLink.getTarget()) {
                        case CHAT:
                            intent.clearChatId();
                            onCancel();
                            break;
                        default:
                            routeDefault(intent);
                            break;
                    }
                } else {
                    // The link's owner is the current user: load the linked users first
                    if (!TextUtils.isEmpty(openDeepLink.getId())) {
                        // When the link is the current user's own and has an id, the user-loading
                        // task takes over routing and the break leaves the outer switch.
                        new SplashUserLoadTask(this, openDeepLink, intent)
                                .executeOnExecutor(ExecutorPools.pool, new UserIdsParam(openDeepLink.getId()));
                        break;
                    }
                    // With no id, the same target handling applies as for another owner's link.
                    switch (openDeepLink.getTarget()) {
                        case CHAT:
                            intent.clearChatId();
                            onCancel();
                            break;
                        default:
                            routeDefault(intent);
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    final void openNavigation(SplashIntent intent) {
        String what = intent.getWhat();
        Intent intentFacade = new FacadeIntent(this).buildIntent();
        // A non-empty "What" is copied to the facade together with the title, then cleared on the
        // splash intent so it isn't delivered twice.
        if (!TextUtils.isEmpty(what)) {
            intentFacade.putExtra("What", intent.getWhat());
            intentFacade.putExtra("Title", intent.getTitle());
            intent.setWhat("");
        }
        intentFacade.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intentFacade);
        finish();
    }

    /**
     * Unlike the method of the same name in ActivityRegistrationComplete, this one only starts
     * that screen and closes the splash.
     */
    private void getServices() {
        Intent intent = new Intent(this, ActivityRegistrationComplete.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Despite the name, this opens the navigation chat as a fresh task.
     */
    private void onCancel() {
        Intent intent = new Intent(this, ActivityNavigationChat.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * The chat id is copied into the chat-room intent before it is cleared on the splash intent.
     */
    private void openLink(SplashIntent intent) {
        ChatRoomIntent chatIntent = new ChatRoomIntent(this);
        chatIntent.setChatId(intent.getChatId());
        intent.clearChatId();
        Intent activityIntent = chatIntent.buildIntent();
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(activityIntent);
        finish();
    }
}
