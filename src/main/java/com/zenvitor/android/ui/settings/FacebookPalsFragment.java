/*
 * Shows two paged sections of pals in a pull-to-refresh list, one for the ONLY_MY_PAL search scope
 * and one for NOT_MY_PAL. getView inflates the layout once, wires the adapter and starts loadPals.
 * loadPals builds one SearchParamsRequest per scope from the running offsets and passes them to
 * loadFacebookPals, where the loading flag stops a second request from starting while one is out.
 * Results come back through showPals, which rebuilds the whole list, or updatePals, which swaps
 * placeholder rows for the next page. The offsets, firstPage, loading, expandItem and the
 * placeholder fields are shared with the listener classes in this package, which read and set them
 * directly.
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
import com.zenvitor.android.search.SearchFilter;
import com.zenvitor.android.chat.Indexed;
import com.zenvitor.android.chat.ClonableListItem;
import com.zenvitor.android.chat.ImageHolder;
import com.zenvitor.android.chat.ItemCopy;
import com.zenvitor.android.chat.LabelCountItem;
import com.zenvitor.android.chat.LineRange;
import com.zenvitor.android.chat.MoreEntriesItem;
import com.zenvitor.android.chat.ProfileInfo;
import com.zenvitor.android.chat.TextStyle;
import com.zenvitor.android.controllers.ButtonListItem;
import com.zenvitor.android.controllers.ConnectListener;
import com.zenvitor.android.controllers.ConnectPanel;
import com.zenvitor.android.controllers.HeaderItemController;
import com.zenvitor.android.controllers.InfoListItem;
import com.zenvitor.android.controllers.PalsBorderListItem;
import com.zenvitor.android.controllers.PalsExpandItem;
import com.zenvitor.android.controllers.ProfileCellController;
import com.zenvitor.android.controllers.ProgressItemController;
import com.zenvitor.android.controllers.ScrollProgressController;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.ItemChangeListener;
import com.zenvitor.android.help_classes.PalRequests;
import com.zenvitor.android.help_classes.ProfilesRequest;
import com.zenvitor.android.model.AppSection;
import com.zenvitor.android.model.HomeSection;
import com.zenvitor.android.model.PalsResultState;
import com.zenvitor.android.model.SearchScope;
import com.zenvitor.android.network.request.SearchParamsRequest;
import com.zenvitor.android.servers.ExecutorPools;
import com.zenvitor.android.servers.central.IUser;
import com.zenvitor.android.servers.central.PalEntry;
import com.zenvitor.android.servers.central.RelationType;
import com.zenvitor.android.servers.central.UserListResponse;
import com.zenvitor.android.servers.receivers.ReceiverProfile;
import com.zenvitor.android.ui.custom.ControlSpriteAnimator;
import com.zenvitor.android.ui.custom.ListViewPullToRefresh;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class FacebookPalsFragment extends Fragment implements View.OnClickListener, AuthHost, ConnectListener, TutorialNavigable {

	/**
	 * Set from the inflater in onCreateView; every string and color lookup in the section builders
	 * reads it, so none of them may run before onCreateView.
	 */
	Context context;
    /**
     * Non-null once getView has inflated the layout, which makes the view setup and the first load
     * run only once.
     */
    View rootView;

    private View backButton;

    /**
     * Template for both section headers: withLabel derives the my-pals header and the facebook
     * header from it, and initAdapter keys the header controller to it.
     */
    private final LabelCountItem facebookHeader = new LabelCountItem(0);
    /**
     * Template for the loading row that LoadMoreListener copies into progressItemCopy and inserts
     * at the expand row's position.
     */
    final ItemCopy progressItem = new ItemCopy(1);
    /**
     * Placeholder row waiting for the next NOT_MY_PAL page; updateFacebookPals replaces or removes
     * it and then clears this field in every case, so each placeholder serves one response.
     */
    ItemCopy facebookPlaceholderCopy;
    /**
     * Loading row for a pending ONLY_MY_PAL page; while it is null, updateMyPals does nothing
     * except clear expandItem.
     */
    ItemCopy progressItemCopy;
    ClonableListItem facebookFooter;
    private ClonableListItem myPalsFooter;
    /**
     * Row at the end of the my-pals section holding the entries beyond the first three;
     * LoadMoreListener and updateMyPals set and clear it.
     */
    MoreEntriesItem expandItem;
    private LabelCountItem myPalsHeader;
    /**
     * These templates are the keys initAdapter registers with view controllers, and every row the
     * builders add is made from one of them by copy, withItem, withText or withLabel.
     */
    private final ClonableListItem footerTemplate = new ClonableListItem(2);
    private final TextStyle textTemplate = new TextStyle(3);
    private final MoreEntriesItem expandTemplate = new MoreEntriesItem(4);
    private final ImageHolder palTemplate = new ImageHolder(5, HomeSection.Discover);
    private final LineRange divider = new LineRange(6);

    ScrollProgressController pullToRefreshController;
    ListViewPullToRefresh palsList;
    private ViewStub progressStub;
    private View progressView;
    private ViewStub connectStub;
    private ConnectPanel connectPanel;

    private ControlSpriteAnimator progressAnimator;
    AdapterAdvanced adapter;
    ItemChangeListener callback;
    /**
     * Paging offsets per search scope, advanced by the size of each response's entry list before
     * its rows are built, and set back to 0 by pull-to-refresh.
     */
    int onlyMyPalsOffset = 0;
    int notMyPalsOffset = 0;
    /**
     * Set by loadFacebookPals before a request starts; while true, new requests, load-more clicks
     * and pull-to-refresh reloads are refused.
     */
    boolean loading;
    /**
     * Selects first-page handling in the update methods, is passed as the cache flag of each
     * request, and is set back to true by pull-to-refresh.
     */
    boolean firstPage = true;

    /**
     * One-shot timer from startRefreshTimer; cancelled before each new load so a pending refresh
     * does not fire after that load has begun.
     */
    private Timer refreshTimer;
    private LayoutInflater inflater;

    /**
     * Registered in onResume and unregistered in onPause, so profile broadcasts refresh the list
     * only while the fragment is resumed.
     */
    private ReceiverProfile profileReceiver = new FacebookProfileReceiver(this);

    // Entry points for the helper classes of this fragment
    static PalsResultState accessResolveJoinStatus(FacebookPalsFragment fragment, List list) {
        return fragment.resolveJoinStatus(list);
    }

    static void accessLoadFacebookPals(FacebookPalsFragment fragment, List list, boolean isCashe, boolean forceRefresh) {
        fragment.loadFacebookPals(list, isCashe, forceRefresh);
    }

    static void accessLoadPals(FacebookPalsFragment fragment, boolean showProgress, boolean forceRefresh) {
        fragment.loadPals(showProgress, forceRefresh);
    }

    static void accessSetProgressVisible(FacebookPalsFragment fragment, boolean visible) {
        fragment.setProgressVisible(visible);
    }
    
	@Override
	public void onResume() {
		super.onResume();
        // Registration with the app-wide broadcast manager must stay matched by the unregister
        // call in onPause.
        LocalBroadcastManager.getInstance(AppUtils.getContext()).registerReceiver(profileReceiver, ReceiverProfile.getIntentFilter());
        AnalyticsTracker.logScreen("Show Discover -> FaceBook");
        com.facebook.v.a(AppUtils.getContext());
        // getView also starts a load on first inflation; if that request is still running, the
        // loading flag blocks this one.
        if (firstPage && !loading)
            loadPals(true, false);
	}

	@Override
	public void onPause() {
		super.onPause();
        LocalBroadcastManager.getInstance(AppUtils.getContext()).unregisterReceiver(profileReceiver);
	}

    /**
     * Relies on getView returning the already inflated root; getView sets rootView before calling
     * this, so these lookups do not inflate again.
     */
    private void findViews() {
        backButton = this.getView().findViewById(R.id.btnBack);
        palsList = (ListViewPullToRefresh)this.getView().findViewById(R.id.listProfiles);
        connectStub = (ViewStub) this.getView().findViewById(R.id.viewStubConnect);
        progressStub = (ViewStub) this.getView().findViewById(R.id.viewStubProgressInProcess);
        pullToRefreshController = new ScrollProgressController(this.getView().findViewById(R.id.viewPullToRefresh));
    }

    /**
     * initAdapter must run after findViews because it sets the adapter and scroll listener on
     * palsList.
     */
    private void bindListeners() {
        TextView textPalsHeader = (TextView)this.getView().findViewById(R.id.txtHeader);
        textPalsHeader.setText(context.getString(R.string.pals));
        backButton.setOnClickListener(this);

        initAdapter();
        palsList.setPullToRefreshListener(new PullToRefreshListener(this));
    }

    /**
     * Appends the my-pals section: header, up to three pal rows, an expand row holding the rest,
     * and a footer. Example: 7 usable entries give 3 rows plus an expand row with 4 entries. A
     * null response changes nothing; a response with no usable entries appends nothing but has
     * still advanced the offset.
     */
    private void buildMyPalsSection(UserListResponse palsInfo) {
        List items = new ArrayList<>();
        if (palsInfo != null) {
            onlyMyPalsOffset += palsInfo.getDynamicData().size();
            List pals =  new ArrayList<>();
            for (PalEntry palInfo : palsInfo.getDynamicData()) {
                // An entry that fails to convert is logged and skipped, so one bad profile does
                // not drop the rest of the page.
                try {
                    ProfileInfo pal = new ProfileInfo(palInfo, palsInfo.getProfiles().get(palInfo.getUserId()));
                    pal.setDrawableLoader(PalRequests.INSTANCE.portraitCache);
                    pals.add(palTemplate.withItem(pal));
                } catch (Exception ex) {
                    AppLog.log(ex);
                }
            }

            if (pals.size() > 3) {
                expandItem = expandTemplate.copy();
                // subList returns only a view backed by pals, so both parts are copied into new
                // lists before pals is replaced.
                expandItem.setEntries(new ArrayList(pals.subList(3, pals.size())));
                pals = new ArrayList<>(pals.subList(0, 3));
                pals.add(expandItem);
            }

            if (pals.size() > 0) {
                myPalsHeader = facebookHeader.withLabel(context.getString(R.string.my_pals).toUpperCase(), context.getResources().getColor(R.color.lrp_navi_pals));
                items.add(myPalsHeader);
                items.addAll(pals);
                myPalsFooter = footerTemplate.copy();
                items.add(myPalsFooter);
            }

            adapter.addItems(items);
        }
    }

    /**
     * Appends the facebook section, always starting with the header; a null response or one with
     * no usable entries yields a single no-pals text row before the footer.
     */
    private void buildFacebookSection(UserListResponse palsInfo) {
        List items = new ArrayList<>();
        items.add(facebookHeader.withLabel(context.getString(R.string.facebook_pals).toUpperCase(), context.getResources().getColor(R.color.lrp_navi_pals)));
        if (palsInfo == null) {
            items.add(textTemplate.withText(context.getString(R.string.there_no_found_pals)));
            facebookFooter = footerTemplate.copy();
            items.add(facebookFooter);
        } else {
            notMyPalsOffset += palsInfo.getDynamicData().size();
            List pals = new ArrayList<>();
            for (PalEntry palInfo : palsInfo.getDynamicData()) {
                try {
                    ProfileInfo pal = new ProfileInfo(palInfo, palsInfo.getProfiles().get(palInfo.getUserId()));
                    pal.setDrawableLoader(PalRequests.INSTANCE.portraitCache);
                    pals.add(palTemplate.withItem(pal));
                } catch (Exception ex) {
                    AppLog.log(ex);
                }
            }
            if (pals.size() > 0) {
                items.addAll(pals);
            } else {
                items.add(textTemplate.withText(context.getString(R.string.there_no_found_pals)));
            }
            facebookFooter = footerTemplate.copy();
            items.add(facebookFooter);
            // The footer's flag comes from hasMore only when a response exists; the null branch
            // leaves it unset.
            facebookFooter.setData(palsInfo.hasMore());
        }

        adapter.addItems(items);
    }

    /**
     * Restarts both scopes at their current offsets with a page size of 20, first hiding the
     * connect panel and cancelling the refresh timer. Those steps run even while a request is in
     * flight, because only loadFacebookPals checks the loading flag.
     */
    private void loadPals(boolean showProgress, boolean forceRefresh) {
        if (connectPanel != null)
            connectPanel.setVisible(false);
        stopRefreshTimer();
        // Pull-to-refresh passes false here because it shows its own indicator instead of the
        // overlay.
        if (showProgress)
            setProgressVisible(true);
        else
            setProgressVisible(false);
        List<SearchParamsRequest> searchParamsRequestList = new ArrayList<SearchParamsRequest>();
        // The request constructors may throw JSONException; if either one throws, the exception is
        // logged and no request is sent.
        try {
            searchParamsRequestList.add(new SearchParamsRequest(RelationType.BIT_1, SearchScope.ONLY_MY_PAL, onlyMyPalsOffset, 20));
            searchParamsRequestList.add(new SearchParamsRequest(RelationType.BIT_1, SearchScope.NOT_MY_PAL, notMyPalsOffset, 20));
            loadFacebookPals(searchParamsRequestList, firstPage, forceRefresh);
        } catch (JSONException e) {
            AppLog.log(e);
        }
    }
    
    void setProgressVisible(boolean visible) {
        if (visible)
            showProgressView();
        else
            hideProgressView();
    }

    /**
     * Sets loading before starting the task on ExecutorPools.pool; calls made while loading is
     * true are dropped, not queued. isCashe and forceRefresh go into the request's stored and
     * refresh settings along with SearchFilter.PROFILES_FACEBOOK.
     */
    void loadFacebookPals(List<SearchParamsRequest> searchParamsRequestList, boolean isCashe, boolean forceRefresh) {
        if (!loading) {
            loading = true;
            (new FacebookPalsLoadTask(this)).executeOnExecutor(ExecutorPools.pool,
                    new ProfilesRequest(searchParamsRequestList)
                            .setStored(isCashe, 180000L, SearchFilter.PROFILES_FACEBOOK)
                            .setRefresh(forceRefresh));
        }
    }

    /**
     * Registers one view controller per template item, then attaches the scroll listener and the
     * adapter to the list.
     */
    private void initAdapter() {
        adapter = new AdapterAdvanced(getActivity());
        adapter.registerViewFactory(footerTemplate, new PalsBorderListItem(context));
        adapter.registerViewFactory(progressItem, new ProgressItemController(context));
        adapter.registerViewFactory(textTemplate, new InfoListItem(context));
        adapter.registerViewFactory(facebookHeader, new HeaderItemController(context));
        // A click on an expand row goes to LoadMoreListener, which either shows cached entries or
        // asks for the next page.
        adapter.registerViewFactory(expandTemplate, new PalsExpandItem(context).setListener(new LoadMoreListener(this)));
        adapter.registerViewFactory(divider, new ButtonListItem(getActivity(), 0, getActivity().getResources().getDimensionPixelOffset(R.dimen.indent_10))
                .setClickListener(new InviteFriendsListener(this)));
        adapter.registerViewFactory(palTemplate, new ProfileCellController(context).setListener(new ProfileClickListener(this)));
        palsList.setOnScrollListener(new PalsScrollListener(this));
        palsList.setAdapter(adapter);
    }

    /**
     * Looks only at the first non-null response and returns its state, or NotJoined if that state
     * is null. An empty list or one holding only nulls also yields NotJoined; for example, [null,
     * r] with r's state null returns NotJoined.
     */
    PalsResultState resolveJoinStatus(List<UserListResponse> palsInfoList) {
        for (UserListResponse palsInfo : palsInfoList) {
            if (palsInfo != null)
                return palsInfo.getState() != null ? palsInfo.getState() : PalsResultState.NotJoined;
        }
        return PalsResultState.NotJoined;
    }

    /**
     * Routes each response to the update method for its search scope; a response with any other
     * scope is skipped.
     */
    public void updatePals(List<UserListResponse> palsInfoList) {
        for (UserListResponse palsInfo : palsInfoList) {
            if (palsInfo.getContext().getSearchScope() == SearchScope.ONLY_MY_PAL)
                updateMyPals(palsInfo);
            else if (palsInfo.getContext().getSearchScope() == SearchScope.NOT_MY_PAL)
                updateFacebookPals(palsInfo);
        }
    }

    /**
     * Puts the new my-pals page in place of the pending loading row. A null or empty result
     * removes the loading and expand rows, and on the first page the header and footer as well.
     * Any failure is logged, and both fields are cleared afterwards.
     */
    private void updateMyPals(UserListResponse palsInfo) {
        try {
            if (progressItemCopy != null) {
                if (palsInfo == null) {
                    if (firstPage) {
                        adapter.removeItems(myPalsFooter.getIndex(), myPalsHeader.getIndex(), progressItemCopy.getIndex(), expandItem.getIndex());
                    } else {
                        adapter.removeItems(progressItemCopy.getIndex(), expandItem.getIndex());
                    }
                } else {
                    onlyMyPalsOffset += palsInfo.getDynamicData().size();
                    List pals = new ArrayList<>();
                    for (PalEntry palInfo : palsInfo.getDynamicData()) {
                        // There is no per-entry catch here, so one failing entry ends the whole
                        // update in the outer catch.
                        ProfileInfo pal = new ProfileInfo(palInfo, palsInfo.getProfiles().get(palInfo.getUserId()));
                        pal.setDrawableLoader(PalRequests.INSTANCE.portraitCache);
                        pals.add(palTemplate.withItem(pal));
                    }

                    // Example: on the first page 5 rows arrive; 3 replace the loading row and the
                    // other 2 become the expand row's entries.
                    if (firstPage) {
                        if (expandItem != null && pals.size() > 3) {
                            expandItem.setEntries(new ArrayList(pals.subList(3, pals.size())));
                            pals = new ArrayList<>(pals.subList(0, 3));
                        }
                    }
                    if (pals.size() > 0) {
                        adapter.replaceItems(progressItemCopy.getIndex(), pals);
                    } else {
                        if (firstPage) {
                            adapter.removeItems(myPalsFooter.getIndex(), myPalsHeader.getIndex(), progressItemCopy.getIndex(), expandItem.getIndex());
                        } else {
                            adapter.removeItems(progressItemCopy.getIndex(), expandItem.getIndex());
                        }
                    }
                }
            }
        } catch (Exception ex) {
            AppLog.log(ex);
        }

        // Cleared in every case, including after an exception, so the next response for this scope
        // is ignored until a new loading row is set.
        progressItemCopy = null;
        expandItem = null;
    }

    /**
     * Puts the new NOT_MY_PAL page in place of the placeholder. A null result leaves a no-pals
     * text row on the first page. An empty result shows that text on the first page and drops the
     * placeholder on later pages. The footer flag is turned off when a page is empty or hasMore is
     * false.
     */
    private void updateFacebookPals(UserListResponse palsInfo) {
        try {
            if (facebookPlaceholderCopy != null) {
                if (palsInfo == null) {
                    if (firstPage)
                        adapter.insertItem(facebookPlaceholderCopy.getIndex(), textTemplate.withText(context.getString(R.string.there_no_found_pals)));
                    adapter.removeItems(facebookPlaceholderCopy.getIndex());
                } else {
                    notMyPalsOffset += palsInfo.getDynamicData().size();
                    List<Indexed> pals = new ArrayList<Indexed>();
                    for (PalEntry palInfo : palsInfo.getDynamicData()) {
                        ProfileInfo pal = new ProfileInfo(palInfo, palsInfo.getProfiles().get(palInfo.getUserId()));
                        pal.setDrawableLoader(PalRequests.INSTANCE.portraitCache);
                        pals.add(palTemplate.withItem(pal));
                    }
                    if (pals.size() > 0) {
                        adapter.replaceItems(facebookPlaceholderCopy.getIndex(), pals);
                    } else {
                        if (firstPage) {
                            adapter.setItem(facebookPlaceholderCopy.getIndex(), textTemplate.withText(context.getString(R.string.there_no_found_pals)));
                            facebookFooter.setData(false);
                        } else {
                            adapter.removeItems(facebookPlaceholderCopy.getIndex());
                            facebookFooter.setData(false);
                        }
                    }
                    if (!palsInfo.hasMore()) {
                        facebookFooter.setData(false);
                    }
                }
            }
        } catch (Exception ex) {
            AppLog.log(ex);
        }
        facebookPlaceholderCopy = null;
    }

    /**
     * Schedules one run of a RefreshTask after 30 seconds (java.util.Timer delays are in
     * milliseconds), after cancelling any earlier timer. The task runs on the Timer's own
     * background thread, not on the UI thread.
     */
    final void startRefreshTimer() {
        stopRefreshTimer();
        refreshTimer = new Timer();
        refreshTimer.schedule(createRefreshTask(), 30*1000);
    }

    final void stopRefreshTimer() {
        if (refreshTimer != null) {
            // A cancelled Timer cannot take new tasks, so the field is nulled and
            // startRefreshTimer creates a fresh one.
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    private TimerTask createRefreshTask() {
        return new RefreshTask(this);
    }
    
    /**
     * A ViewStub can be inflated only once, so the overlay is inflated on first use and kept; its
     * animator style is set only at that point.
     */
    private void showProgressView() {
        if (progressView == null) {
            progressView = progressStub.inflate();
            progressAnimator = (ControlSpriteAnimator) progressView.findViewById(R.id.progress);
            progressAnimator.setProgressStyle(progressAnimator.createDefaultStyle());
        }
        progressView.setVisibility(View.VISIBLE);
        progressAnimator.start();
    }

    /**
     * Does nothing before the overlay has been inflated.
     */
    final void hideProgressView() {
        if (progressView != null)
            progressView.setVisibility(View.GONE);
    }

    /**
     * Forwards the connect-panel click to the message listener with code 2; nothing happens if no
     * listener is set.
     */
    @Override
    public void onConnectClicked() {
        if (callback != null)
            callback.onChanged(this, 2, null);
    }

    @Override
    public void setSelection(Object selection) {
    }

    @Override
    public int getTabId() {
        return AppSection.FACEBOOK.getId();
    }

    @Override
    public void setMessageListener(ItemChangeListener callback) {
        this.callback = callback;
    }

    /**
     * Ignores its arguments: hides the sign-in panel, creating it first if needed, and reloads
     * both sections with a forced refresh.
     */
    @Override
    public void sendEvent(Class messageClass, int messageId, Object msg) {
        this.getSignInDialog().setVisible(false);
        loadPals(true, true);
    }

    @Override
    public void onClick(View v) {
        // A back-button click goes to the message listener with code 3.
        if (v.getId() == backButton.getId()) {
            if (callback != null)
                callback.onChanged(this, 3, null);
        }
    }

    /**
     * Inflates on first call only. rootView is set before findViews, bindListeners and loadPals
     * because those call getView again and must receive the new view instead of inflating a second
     * one. The inflater must already be set by onCreateView.
     */
    @Override
    public View getView() {
        if (rootView == null) {
            rootView = this.inflater.inflate(R.layout.fragment_facebook, null);
            findViews();
            bindListeners();
            loadPals(true, false);
        }
        return rootView;
    }

    /**
     * Inflates the connect stub on the first call, since a ViewStub inflates only once, fills in
     * the panel's texts and button background, and returns the same panel afterwards. The fragment
     * is registered as the panel's ConnectListener.
     */
    public ConnectPanel getSignInDialog() {
        if (connectPanel == null) {
            View v = connectStub.inflate();
            connectPanel = new ConnectPanel(v);
            connectPanel.setHeaderText(context.getString(R.string.sign_in_with_facebook));
            connectPanel.setInfo1Text(context.getString(R.string.about_show_facebook_friends_1));
            connectPanel.setInfo2Text(context.getString(R.string.about_show_facebook_friends_2));
            connectPanel.setConnectText(context.getString(R.string.connect_your_facebook_account));
            connectPanel.setConnectBackground(R.drawable.skin_btn_blue);
            connectPanel.setListener(this);
        }
        return connectPanel;
    }

    /**
     * Stores the inflater and context that getView and the builders need, then returns the lazily
     * built root; a later call returns the cached view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        this.inflater = inflater;
        this.context = inflater.getContext();
        return getView();
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Clears the adapter and rebuilds one section per response, in the order the responses arrive.
     */
    public void showPals(List<UserListResponse> palsInfoList) {
        adapter.clearItems();
        for (UserListResponse palsInfo : palsInfoList) {
            if (palsInfo.getContext().getSearchScope() == SearchScope.ONLY_MY_PAL) {
                buildMyPalsSection(palsInfo);
            } else if (palsInfo.getContext().getSearchScope() == SearchScope.NOT_MY_PAL) {
                buildFacebookSection(palsInfo);
            }
        }
    }
}
