/*
 * Shows Google-connected pals in two list sections, the user's own pals and other Google users,
 * and pages in more of each on demand. getView builds the screen once and triggers the first
 * reload, which asks for one 20-entry page per section starting at the counters myPalsLoaded and
 * googlePalsLoaded. loadPals starts a PalsLoadTask unless the searching flag says a load is
 * already running. A full result set rebuilds the list through showPals, while showGooglePals
 * fills placeholder rows left by incremental loads. The counters, pending placeholders and more
 * rows are package-visible fields shared with the helper listeners that drive paging and refresh.
 */
package com.zenvitor.android.ui.settings;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.adapters.AdapterAdvanced;
import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.authorize.AuthHost;
import com.zenvitor.android.chat.ClonableListItem;
import com.zenvitor.android.chat.ImageHolder;
import com.zenvitor.android.chat.ItemCopy;
import com.zenvitor.android.chat.LabelCountItem;
import com.zenvitor.android.chat.MoreEntriesItem;
import com.zenvitor.android.chat.TextStyle;
import com.zenvitor.android.controllers.ConnectListener;
import com.zenvitor.android.controllers.ConnectPanel;
import com.zenvitor.android.controllers.HeaderItemController;
import com.zenvitor.android.controllers.InfoListItem;
import com.zenvitor.android.controllers.PalsBorderListItem;
import com.zenvitor.android.controllers.PalsExpandItem;
import com.zenvitor.android.controllers.ScrollProgressController;
import com.zenvitor.android.model.AppSection;
import com.zenvitor.android.model.HomeSection;
import com.zenvitor.android.model.PalsResultState;
import com.zenvitor.android.model.SearchScope;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.ItemChangeListener;
import com.zenvitor.android.help_classes.PalRequests;
import com.zenvitor.android.help_classes.ProfilesRequest;
import com.zenvitor.android.network.request.SearchParamsRequest;
import com.zenvitor.android.servers.ExecutorPools;
import com.zenvitor.android.servers.central.IUser;
import com.zenvitor.android.servers.central.PalEntry;
import com.zenvitor.android.servers.central.RelationType;
import com.zenvitor.android.servers.central.UserListResponse;
import com.zenvitor.android.servers.receivers.ReceiverProfile;
import com.zenvitor.android.search.SearchFilter;
import com.zenvitor.android.ui.custom.ControlSpriteAnimator;
import com.zenvitor.android.ui.custom.ListViewPullToRefresh;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * As AuthHost, every event hides the sign-in panel and forces a refreshed reload. As
 * ConnectListener, the connect button is forwarded to the host listener.
 */
public class GooglePalsFragment extends Fragment implements
        View.OnClickListener,
        AuthHost, ConnectListener, TutorialNavigable {

    //region Members
    Context context;
    /**
     * Doubles as the "already built" mark for getView: once set, the view is returned without
     * rebuilding.
     */
    View rootView;
    /**
     * Stored by onCreateView and required by getView's first call.
     */
    private LayoutInflater inflater;
    private View backButton;
    /**
     * Inflated at most once by showProgress, which then keeps the inflated view.
     */
    private ViewStub progressStub;
    private View progressView;
    private ControlSpriteAnimator progressAnimator;
    /**
     * Inflated lazily by getSignInView the first time the panel is needed.
     */
    private ViewStub connectStub;
    ListViewPullToRefresh pullToRefreshList;
    com.zenvitor.android.help_classes.ItemChangeListener listener;
    AdapterAdvanced adapter;
    /**
     * Set by loadPals before starting a task. While true, loadPals, PalsLoadCallback and
     * pull-to-refresh start nothing new.
     */
    boolean searching;
    /**
     * Holds at most one pending reload, because startReloadTimer cancels any earlier one first.
     */
    private Timer reloadTimer;
    /**
     * These final items act as prototypes: each is registered with the adapter as a view-factory
     * key in setupAdapter, and list rows are made from them through withLabel, withText, withItem
     * or copy.
     */
    private final LabelCountItem headerItem = new LabelCountItem(0);
    private LabelCountItem myPalsSectionHeader;
    private ClonableListItem myPalsHeader;
    /**
     * Package-visible because PalsLoadCallback copies it to make the my-pals loading placeholder.
     */
    final ItemCopy loadingItem = new ItemCopy(1);
    private final ClonableListItem palItem = new ClonableListItem(2);
    private final TextStyle emptyItem = new TextStyle(3);
    private final MoreEntriesItem moreItem = new MoreEntriesItem(4);
    private final ImageHolder profileItem = new ImageHolder(5, HomeSection.Discover);
    /**
     * Offset of the next ONLY_MY_PAL page. It grows by the size of each received page, including
     * entries whose rows later fail to build.
     */
    int myPalsLoaded = 0;
    /**
     * Offset of the next NOT_MY_PAL page, advanced the same way.
     */
    int googlePalsLoaded = 0;
    /**
     * Reset to true by pull-to-refresh. It is passed into each request and also picks which rows
     * are removed when a my-pals update comes back empty.
     */
    boolean hasMore = true;
    ScrollProgressController pullToRefreshController;
    /**
     * Registered in onResume and unregistered in onPause, so profile broadcasts refresh rows only
     * while the fragment is resumed.
     */
    private ReceiverProfile profileReceiver = new GooglePalsProfileReceiver(this);
    private ConnectPanel signInView;
    /**
     * Placeholder row whose index updateGooglePals fills. It is cleared after every update.
     */
    ItemCopy googlePalsPending;
    /**
     * Loading placeholder inserted by PalsLoadCallback and consumed by updateMyPals.
     */
    ItemCopy myPalsPending;
    /**
     * The my-pals "more" row, holding entries beyond the first three shown.
     */
    MoreEntriesItem myPalsMore;
    /**
     * Trailing row of the Google section. Its data is the Boolean read as "more results exist".
     */
    ClonableListItem googlePalsMore;
    //endregion

    //region Methods

    private void addMyPals(UserListResponse response) {
        // Builds the my-pals section in this order: a header, up to three profile rows, a more row
        // holding the rest, then a closing palItem row. A null response adds nothing.
        List<com.zenvitor.android.chat.Indexed> items = new ArrayList<>();
        if (response != null) {
            // Counted before rows are built, so entries skipped below still move the next offset
            // past them.
            myPalsLoaded += response.getDynamicData().size();
            List<com.zenvitor.android.chat.Indexed> friends = new ArrayList<>();
            for (PalEntry palEntry : response.getDynamicData()) {
                // Each entry is wrapped separately, so one entry that throws is logged and skipped
                // while the others still show.
                try {
                    com.zenvitor.android.chat.ProfileInfo profileInfo = new com.zenvitor.android.chat.ProfileInfo(palEntry, response.getProfiles().get(palEntry.getUserId()));
                    profileInfo.setDrawableLoader(PalRequests.INSTANCE.portraitCache);
                    friends.add(profileItem.withItem(profileInfo));
                } catch (Exception e) {
                    AppLog.log(e);
                }
            }
            // For example, 5 friends leave rows 0 to 2 visible, and the other 2 go into
            // myPalsMore, which becomes the fourth row.
            if (friends.size() > 3) {
                myPalsMore = moreItem.copy();
                myPalsMore.setEntries(new ArrayList<com.zenvitor.android.chat.Indexed>(friends.subList(3, friends.size())));
                friends = new ArrayList<com.zenvitor.android.chat.Indexed>(friends.subList(0, 3));
                friends.add(myPalsMore);
            }
            // A section with no friends gets no header and no closing row, and the header fields
            // keep whatever they held before.
            if (friends.size() > 0) {
                items.add(myPalsSectionHeader = headerItem.withLabel(context.getString(R.string.my_pals).toUpperCase(), context.getResources().getColor(R.color.lrp_navi_pals)));
                items.addAll(friends);
                items.add(myPalsHeader = palItem.copy());
            }
            // Items are appended, so the order of responses passed to showPals decides the section
            // order.
            adapter.addItems(items);
        }
    }

    void loadPals(List<SearchParamsRequest> searchParams, boolean hasMore, boolean refresh) {
        // A call made while a load runs is dropped, not queued.
        if (!searching) {
            searching = true;
            // Both section requests travel in one ProfilesRequest, with hasMore and refresh passed
            // through and run on the shared executor pool.
            new PalsLoadTask(this).executeOnExecutor(ExecutorPools.pool, new ProfilesRequest(searchParams)
                    .setStored(hasMore, 180000L, SearchFilter.PROFILES_GOOGLE).setRefresh(refresh));
        }
    }

    void setProgressVisible(boolean isVisible) {
        if (isVisible) {
            showProgress();
        } else {
            hideProgress();
        }
    }

    /**
     * Hides the sign-in panel, cancels any pending reload timer and shows the full-screen progress
     * only when the hasMore argument is true. It then requests both sections from the current
     * counters. The request's own hasMore comes from the field, not from the parameter.
     * Pull-to-refresh, for example, zeroes both counters and calls reload(false, true): both
     * offsets are 0 and no overlay spinner appears.
     */
    void reload(boolean hasMore, boolean refresh) {
        if (signInView != null)
            signInView.setVisible(false);
        cancelReloadTimer();
        if (hasMore) {
            setProgressVisible(true);
        } else {
            setProgressVisible(false);
        }
        List<SearchParamsRequest> searchParams = new ArrayList<>();
        // If building a request throws JSONException, the error is logged and no load starts, so
        // searching stays false.
        try {
            searchParams.add(new SearchParamsRequest(RelationType.GOOGLE,
                    SearchScope.ONLY_MY_PAL, myPalsLoaded, 20));
            searchParams.add(new SearchParamsRequest(RelationType.GOOGLE,
                    SearchScope.NOT_MY_PAL, googlePalsLoaded, 20));
            loadPals(searchParams, this.hasMore, refresh);
        } catch (JSONException e) {
            AppLog.log(e);
        }
    }

    /**
     * Fills the my-pals placeholder with the next page and does nothing when no placeholder is
     * pending. Afterwards it always clears myPalsPending and myPalsMore, even if an exception was
     * logged, so the next tap on the more row starts fresh.
     */
    private void updateMyPals(UserListResponse response) {
        try {
            if (myPalsPending != null) {
                // A null response removes the placeholder and the more row. With hasMore it also
                // removes the section header and the closing row, emptying the section.
                if (response == null) {
                    if (hasMore) {
                        adapter.removeItems(myPalsHeader.getIndex(), myPalsSectionHeader.getIndex(), myPalsPending.getIndex(), myPalsMore.getIndex());
                    } else {
                        adapter.removeItems(myPalsPending.getIndex(), myPalsMore.getIndex());
                    }
                } else {
                    // Unlike addMyPals, there is no per-entry catch here: one failing entry
                    // abandons the whole page through the outer catch.
                    myPalsLoaded += response.getDynamicData().size();
                    List<com.zenvitor.android.chat.Indexed> items = new ArrayList<>();

                    for (PalEntry palEntry : response.getDynamicData()) {
                        com.zenvitor.android.chat.ProfileInfo profileInfo = new com.zenvitor.android.chat.ProfileInfo(palEntry, response.getProfiles().get(palEntry.getUserId()));
                        profileInfo.setDrawableLoader(PalRequests.INSTANCE.portraitCache);
                        items.add(profileItem.withItem(profileInfo));
                    }
                    // The three-row split applies only when a more row exists and hasMore is set.
                    // For example, 20 entries put 3 in place of the placeholder and move 17 into
                    // myPalsMore.
                    if (hasMore && myPalsMore != null && items.size() > 3) {
                        myPalsMore.setEntries(new ArrayList<com.zenvitor.android.chat.Indexed>(items.subList(3, items.size())));
                        items = new ArrayList<com.zenvitor.android.chat.Indexed>(items.subList(0, 3));
                    }
                    if (items.size() > 0) {
                        adapter.replaceItems(myPalsPending.getIndex(), items);
                    } else {
                        if (hasMore) {
                            adapter.removeItems(myPalsHeader.getIndex(), myPalsSectionHeader.getIndex(), myPalsPending.getIndex(), myPalsMore.getIndex());
                        } else {
                            adapter.removeItems(myPalsPending.getIndex(), myPalsMore.getIndex());
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLog.log(e);
        }
        myPalsPending = null;
        myPalsMore = null;
    }

    /**
     * The state of the first non-null response wins and later responses are ignored. An empty
     * list, or one holding only nulls, yields NotJoined.
     */
    PalsResultState resolveJoinState(List<UserListResponse> responses) {
        PalsResultState joinState = null;
        for (UserListResponse response : responses) {
            if (response == null) continue;
            joinState = response.getState();
            break;
        }
        if (joinState == null) {
            joinState = PalsResultState.NotJoined;
        }
        return joinState;
    }

    /**
     * Must run after rootView is assigned, because each getView() call here returns that field.
     */
    private void bindViews() {
        backButton = getView().findViewById(R.id.btnBack);

        pullToRefreshList = (ListViewPullToRefresh) getView().findViewById(R.id.listProfiles);
        connectStub = (ViewStub) getView().findViewById(R.id.viewStubConnect);
        progressStub = (ViewStub) getView().findViewById(R.id.viewStubProgressInProcess);
        pullToRefreshController = new ScrollProgressController(getView().findViewById(R.id.viewPullToRefresh));
    }

    /**
     * Always adds the Google header. A null response adds a "no pals" text and a closing row whose
     * data is left unset. Otherwise it adds profile rows (or the "no pals" text if none build) and
     * a closing row flagged with the response's hasMore.
     */
    private void addGooglePals(UserListResponse response) {
        List<com.zenvitor.android.chat.Indexed> items = new ArrayList<>();
        items.add(headerItem.withLabel(context.getString(R.string.google_pals).toUpperCase(), context.getResources().getColor(R.color.lrp_navi_pals)));
        if (response == null) {
            items.add(emptyItem.withText(context.getString(R.string.there_no_found_pals)));
            googlePalsMore = palItem.copy();
            items.add(googlePalsMore);
        } else {
            // Counted before rows are built, so entries that fail below still advance the offset.
            googlePalsLoaded += response.getDynamicData().size();
            List<com.zenvitor.android.chat.Indexed> friends = new ArrayList<>();
            for (PalEntry friendEntry : response.getDynamicData()) {
                try {
                    com.zenvitor.android.chat.ProfileInfo profileInfo = new com.zenvitor.android.chat.ProfileInfo(friendEntry, response.getProfiles().get(friendEntry.getUserId()));
                    profileInfo.setDrawableLoader(PalRequests.INSTANCE.portraitCache);
                    friends.add(profileItem.withItem(profileInfo));
                } catch (Exception e) {
                    AppLog.log(e);
                }
            }
            if (friends.size() > 0) {
                items.addAll(friends);
            } else {
                items.add(emptyItem.withText(context.getString(R.string.there_no_found_pals)));
            }
            googlePalsMore = palItem.copy();
            items.add(googlePalsMore);
            googlePalsMore.setData(response.hasMore());
        }
        adapter.addItems(items);
    }

    /**
     * The adapter is set up before the pull-to-refresh listener is attached.
     */
    private void setupViews() {
        backButton.setOnClickListener(this);
        TextView txtHeader = (TextView) getView().findViewById(R.id.txtHeader);
        txtHeader.setText(AppUtils.getContext().getString(R.string.pals));

        setupAdapter();
        pullToRefreshList.setPullToRefreshListener(new PalsPullToRefreshListener(this));
    }

    /**
     * Fills the Google placeholder with the next page and clears googlePalsPending afterwards,
     * even if an exception was logged.
     */
    private void updateGooglePals(UserListResponse response) {
        try {
            if (googlePalsPending != null) {
                // With hasMore, a "no pals" row is inserted at the placeholder's index before the
                // placeholder is removed. Without it, the placeholder is only removed.
                if (response == null) {
                    if (hasMore) {
                        adapter.insertItem(googlePalsPending.getIndex(), emptyItem.withText(AppUtils.getContext().getString(R.string.there_no_found_pals)));
                    }
                    adapter.removeItems(googlePalsPending.getIndex());
                } else {
                    googlePalsLoaded += response.getDynamicData().size();
                    List<com.zenvitor.android.chat.Indexed> friends = new ArrayList<>();

                    for (PalEntry friendEntry : response.getDynamicData()) {
                        com.zenvitor.android.chat.ProfileInfo profileInfo = new com.zenvitor.android.chat.ProfileInfo(friendEntry, response.getProfiles().get(friendEntry.getUserId()));
                        profileInfo.setDrawableLoader(PalRequests.INSTANCE.portraitCache);
                        friends.add(profileItem.withItem(profileInfo));
                    }
                    // An empty page turns the placeholder into a "no pals" row when hasMore is set
                    // and removes it otherwise. In both cases the closing row's flag goes false,
                    // which stops further paging.
                    if (friends.size() > 0) {
                        adapter.replaceItems(googlePalsPending.getIndex(), friends);
                    } else {
                        if (hasMore) {
                            adapter.setItem(googlePalsPending.getIndex(), emptyItem.withText(AppUtils.getContext().getString(R.string.there_no_found_pals)));
                            googlePalsMore.setData(false);
                        } else {
                            adapter.removeItems(googlePalsPending.getIndex());
                            googlePalsMore.setData(false);
                        }
                    }
                    // Even when rows arrived, the response's own hasMore being false clears the
                    // flag.
                    if (!response.hasMore()) {
                        googlePalsMore.setData(false);
                    }
                }
            }
        } catch (Exception e) {
            AppLog.log(e);
        }
        googlePalsPending = null;
    }

    /**
     * Each prototype item is registered with its view controller. The more row's controller
     * reports taps to PalsLoadCallback, and profile rows report to PalActionsListener. The adapter
     * gets the application context, while the controllers get the fragment's context.
     */
    private void setupAdapter() {
        adapter = new AdapterAdvanced(AppUtils.getContext());
        final PalsBorderListItem palsBoder = new PalsBorderListItem(context);
        adapter.registerViewFactory(palItem, palsBoder);

        adapter.registerViewFactory(loadingItem, new com.zenvitor.android.controllers.ProgressItemController(context));
        adapter.registerViewFactory(headerItem, new HeaderItemController(context));
        adapter.registerViewFactory(emptyItem, new InfoListItem(context));
        adapter.registerViewFactory(moreItem, new PalsExpandItem(context).setListener(new PalsLoadCallback(this)));
        adapter.registerViewFactory(profileItem, new com.zenvitor.android.controllers.ProfileCellController(context).setListener(new PalActionsListener(this)));
        // The scroll loader is attached before the adapter, so paging is wired by the time rows
        // appear.
        pullToRefreshList.setOnScrollListener(new PalsScrollLoader(this));
        pullToRefreshList.setAdapter(adapter);
    }

    /**
     * Timer.schedule takes milliseconds, so this is a one-shot reload after 30 seconds. The task
     * runs on the Timer's own background thread.
     */
    final void startReloadTimer() {
        cancelReloadTimer();
        reloadTimer = new Timer();
        reloadTimer.schedule(createReloadTask(), 30 * 1000);
    }

    /**
     * A cancelled Timer cannot schedule again, so the reference is dropped and startReloadTimer
     * builds a new one.
     */
    final void cancelReloadTimer() {
        if (reloadTimer != null) {
            reloadTimer.cancel();
            reloadTimer = null;
        }
    }

    private TimerTask createReloadTask() {
        return new RefreshTimerTask(this);
    }

    final void showProgress() {
        // A ViewStub can be inflated only once, so the inflated view and its animator are cached
        // for later calls.
        if (progressView == null) {
            progressView = progressStub.inflate();
            progressAnimator = (ControlSpriteAnimator) progressView.findViewById(R.id.progress);
            progressAnimator.setProgressStyle(progressAnimator.createDefaultStyle());
        }
        progressView.setVisibility(View.VISIBLE);
        progressAnimator.start();
    }

    final void hideProgress() {
        // Before the first showProgress there is nothing to hide, so the call does nothing.
        if (progressView != null)
            progressView.setVisibility(View.GONE);
    }

    //endregion

    //region ConnectListener

    @Override
    public void onConnectClicked() {
        if (listener != null)
            listener.onChanged(this, 2, null);
    }

    //endregion

    //region TutorialNavigable

    @Override
    public void setMessageListener(ItemChangeListener itemListener) {
        this.listener = itemListener;
    }

    @Override
    public int getTabId() {
        return AppSection.GOOGLE_PLUS.getId();
    }

    @Override
    public void setSelection(Object data) {

    }

    //endregion

    //region AuthHost

    @Override
    public void sendEvent(Class classType, int event, Object data) {
        // Any event, whatever its class or data, is treated as a finished sign-in. getSignInView
        // inflates the panel if it was never shown.
        getSignInView().setVisible(false);
        reload(true, true);
    }

    @Override
    public boolean onKeyEvent(int event, KeyEvent data) {
        // Key events are never consumed.
        return false;
    }

    //endregion

    public void showPals(List<UserListResponse> responses) {
        // Clears the list, then appends one section per response in list order, ignoring other
        // scopes. Unlike resolveJoinState, it reads each response's context without a null check,
        // so entries must be non-null.
        adapter.clearItems();
        for (UserListResponse response : responses) {
            if (response.getContext().getSearchScope() == SearchScope.ONLY_MY_PAL) {
                addMyPals(response);
            } else if (response.getContext().getSearchScope() == SearchScope.NOT_MY_PAL) {
                addGooglePals(response);
            }
        }
    }

    public ConnectPanel getSignInView() {
        // The panel and its texts are set up only on first use, and the same panel is reused
        // afterwards.
        if (signInView == null) {
            signInView = new ConnectPanel(connectStub.inflate());
            signInView.setHeaderText(AppUtils.getContext().getString(R.string.sign_in_with_google));
            signInView.setInfo1Text(AppUtils.getContext().getString(R.string.about_show_google_friends_1));
            signInView.setInfo2Text(AppUtils.getContext().getString(R.string.about_show_google_friends_2));
            signInView.setConnectText(AppUtils.getContext().getString(R.string.connect_your_google_account));
            signInView.setConnectBackground(R.drawable.skin_btn_red);
            signInView.setListener(this);
        }
        return signInView;
    }

    /**
     * Incremental path: dispatches each response by scope to the matching update method without
     * clearing the list.
     */
    public void showGooglePals(List<UserListResponse> responses) {
        for (UserListResponse response : responses) {
            if (response.getContext().getSearchScope() == SearchScope.ONLY_MY_PAL) {
                updateMyPals(response);
            } else if (response.getContext().getSearchScope() == SearchScope.NOT_MY_PAL) {
                updateGooglePals(response);
            }
        }
    }

    //region Fragment

    @Override
    public View getView() {
        // First call builds everything: it inflates the layout without a parent, binds and sets up
        // the views, then starts the first load with the spinner shown and no refresh. It depends
        // on inflater, so onCreateView has to run first.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_googleplus, null);
            // rootView is assigned before this call because bindViews calls getView() itself;
            // otherwise it would rebuild recursively.
            bindViews();
            setupViews();
            reload(true, false);
        }
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Only the back button is handled, and only when a host listener is set.
        if (view.getId() == backButton.getId()) {
            if (listener != null) {
                listener.onChanged(this, 3, null);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflater and context are stored before getView, which needs both.
        this.inflater = inflater;
        context = inflater.getContext();
        return getView();
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(AppUtils.getContext()).unregisterReceiver(profileReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(AppUtils.getContext()).registerReceiver(profileReceiver, ReceiverProfile.getIntentFilter());
        AnalyticsTracker.logScreen("Show Discover -> Google");
        // Reloads only if more data may exist and nothing is in flight. After creation, getView's
        // reload has normally set searching, so the first onResume does not start a second load.
        if (hasMore && !searching) {
            reload(true, false);
        }
    }

    //endregion
}
