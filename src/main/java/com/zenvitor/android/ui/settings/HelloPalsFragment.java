/*
 * Shows the pals screen as one list with two sections: up to three invites followed by an
 * expandable item holding the rest, then the user's own pals with a footer. refreshPals builds one
 * paged request for each section and starts loadPals. The result comes back through addPals, which
 * rebuilds the list, or updatePals, which merges a page into existing sections. The offsets are
 * state shared with the loader. So are the section marker items, which the update methods read
 * once and then clear. The view is built lazily in getView, which needs onCreateView to have set
 * the inflater first.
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
import com.zenvitor.android.search.SearchFilter;
import com.zenvitor.android.chat.ClonableListItem;
import com.zenvitor.android.chat.ImageHolder;
import com.zenvitor.android.chat.Indexed;
import com.zenvitor.android.chat.ItemCopy;
import com.zenvitor.android.chat.LabelCountItem;
import com.zenvitor.android.chat.MoreEntriesItem;
import com.zenvitor.android.chat.ProfileInfo;
import com.zenvitor.android.chat.TextStyle;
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

import org.json.JSONException;

public class HelloPalsFragment extends Fragment implements View.OnClickListener, TutorialNavigable {
    /**
     * Set from the inflater in onCreateView. The adapter controllers and the header labels read
     * it.
     */
    Context context;
    private LayoutInflater inflater;
    private View rootView;
    /**
     * Receives navigation events from this screen, such as code 2 when back is pressed.
     */
    ItemChangeListener callback;
    private View btnBack;
    ListViewPullToRefresh listPals;
    AdapterAdvanced adapter;
    private ViewStub progressStub;
    private View progressView;
    private ControlSpriteAnimator progressAnimator;

    /**
     * Number of entries received so far for each scope, counted before any entry is skipped for an
     * error. These are the start positions of the next page request.
     */
    int onlyMyPalsOffset = 0;
    int notMyPalsOffset = 0;
    /**
     * Guards loadPals against starting a second load while one is running. Nothing in this class
     * sets it back to false.
     */
    boolean loading;

    /**
     * Each factory has its own type id, from 0 to 5, and setupAdapter registers it with one view
     * controller. Rows are made by copying or filling these factories.
     */
    private final LabelCountItem headerFactory = new LabelCountItem(0);
    final ItemCopy noPalsFactory = new ItemCopy(1);
    private final ClonableListItem footerFactory = new ClonableListItem(2);
    private final TextStyle emptyFactory = new TextStyle(3);
    private final MoreEntriesItem moreInvitesFactory = new MoreEntriesItem(4);
    private final ImageHolder palItemFactory = new ImageHolder(5, HomeSection.Discover);

    /**
     * Rows kept after they are added, so that later updates can find their positions in the
     * adapter through getIndex.
     */
    private LabelCountItem inviteHeader;
    MoreEntriesItem moreInvitesItem;
    private ClonableListItem inviteFooter;
    ClonableListItem footer;
    ItemCopy myPalsSection;
    ItemCopy notMyPalsSection;

    ScrollProgressController pullToRefreshController;

    /**
     * Decides whether updates keep the header, footer and empty-text rows when a section empties.
     * It is also the flag refreshPals passes to loadPals.
     */
    boolean showEmptyState = true;

    private ReceiverProfile profileReceiver = new PalsProfileReceiver(this);

    /**
     * Must run after rootView is assigned, because every lookup goes through getView.
     */
    private void bindViews() {
        btnBack = getView().findViewById(R.id.btnBack);
        listPals = (ListViewPullToRefresh) getView().findViewById(R.id.listProfiles);
        pullToRefreshController = new ScrollProgressController(getView().findViewById(R.id.viewPullToRefresh));
        progressStub = (ViewStub) getView().findViewById(R.id.viewStubProgressInProcess);
    }

    final void loadPals(List<SearchParamsRequest> query, boolean progressVisible, boolean showLoading) {
        if (!loading) {
            loading = true;
            NewsLoadTask newsLoadTask = new NewsLoadTask(this);
            // 3 * 60 * 1000 is 180000 ms, three minutes. It goes to setStored together with the
            // first flag and the hello-pal search filter. The second flag becomes the request's
            // refresh setting.
            newsLoadTask.executeOnExecutor(ExecutorPools.pool, new ProfilesRequest(query)
                    .setStored(progressVisible, 3 * 60 * 1000, SearchFilter.PROFILES_HELLO_PAL)
                    .setRefresh(showLoading));
        }
    }

    /**
     * These static forwarders let helper classes in this package reach the instance methods.
     */
    static void reload(HelloPalsFragment fragment, boolean progressVisible, boolean refresh) {
        fragment.refreshPals(progressVisible, refresh);
    }

    static void setProgressVisible(HelloPalsFragment fragment, boolean visible) {
        fragment.setProgressVisible(visible);
    }

    void setProgressVisible(boolean visible) {
        if (visible) {
            showProgress();
        } else {
            hideProgress();
        }
    }

    /**
     * The adapter is cleared before anything else, so a null result leaves an empty list.
     * Responses whose scope is neither NOT_MY_PAL nor ONLY_MY_PAL are ignored. Sections appear in
     * the order the responses arrive.
     */
    public void addPals(List<UserListResponse> tasks) {
        adapter.clearItems();
        if (tasks == null)
            return;
        for (UserListResponse task : tasks) {
            if (task.getContext().getSearchScope() == SearchScope.NOT_MY_PAL) {
                addInvites(task);
            } else if (task.getContext().getSearchScope() == SearchScope.ONLY_MY_PAL) {
                addMyPals(task);
            }
        }
    }

    /**
     * Unlike addPals, nothing is cleared here. Each response is merged into the section already on
     * screen for its scope.
     */
    public void updatePals(List<UserListResponse> tasks) {
        if (tasks == null) {
            return;
        }
        for (UserListResponse task : tasks) {
            if (task.getContext().getSearchScope() == SearchScope.NOT_MY_PAL) {
                updateInvites(task);
            } else if (task.getContext().getSearchScope() == SearchScope.ONLY_MY_PAL) {
                updateMyPals(task);
            }
        }
    }

    private void addInvites(UserListResponse task) {
        List<Indexed> invites = new ArrayList<>();
        if (task != null) {
            // The offset grows by the full page size, even if some entries fail below. For
            // example, 20 entries with one failure still move the offset by 20.
            notMyPalsOffset += task.getDynamicData().size();

            List<Indexed> tempInvites = new ArrayList<>();
            for (PalEntry userAccount : task.getDynamicData()) {
                try {
                    // A pal whose profile is missing or broken is logged and left out, and the
                    // rest of the page is still built.
                    ProfileInfo u = new ProfileInfo(userAccount, task.getProfiles().get(userAccount.getUserId()));
                    u.setDrawableLoader(PalRequests.INSTANCE.portraitCache);
                    ImageHolder chatItem = palItemFactory.withItem(u);
                    tempInvites.add(chatItem);
                } catch (Exception ex) {
                    AppLog.log(ex);
                }
            }

            // Only the first three invites are listed; the rest go into the expandable item
            if (tempInvites.size() > 3) {
                moreInvitesItem = moreInvitesFactory.copy();
                moreInvitesItem.setEntries(new ArrayList<>(tempInvites.subList(3, tempInvites.size())));
                tempInvites = new ArrayList<>(tempInvites.subList(0, 3));
                tempInvites.add(moreInvitesItem);
            }
            // When there are no invites, not even a header or footer is added, so the invites
            // section disappears completely.
            if (tempInvites.size() > 0) {
                inviteHeader = headerFactory.withLabel(context.getString(R.string.invites).toUpperCase(), context.getResources().getColor(R.color.lrp_navi_pals));
                invites.add(inviteHeader);
                invites.addAll(tempInvites);
                inviteFooter = footerFactory.copy();
                invites.add(inviteFooter);
            }
            adapter.addItems(invites);
        }
    }

    private void updateInvites(UserListResponse task) {
        try {
            if (notMyPalsSection != null) {
                if (task == null) {
                    // A null page removes the invites section. The footer and header rows are
                    // removed only when showEmptyState is set.
                    if (showEmptyState) {
                        adapter.removeItems(inviteFooter.getIndex(), inviteHeader.getIndex(), notMyPalsSection.getIndex(), moreInvitesItem.getIndex());
                    } else {
                        adapter.removeItems(notMyPalsSection.getIndex(), moreInvitesItem.getIndex());
                    }
                } else {
                    notMyPalsOffset += task.getDynamicData().size();
                    List<Indexed> tempInvites = new ArrayList<>();
                    for (PalEntry userAccount : task.getDynamicData()) {
                        ProfileInfo u = new ProfileInfo(userAccount, task.getProfiles().get(userAccount.getUserId()));
                        u.setDrawableLoader(PalRequests.INSTANCE.portraitCache);
                        ImageHolder chatItem = palItemFactory.withItem(u);
                        tempInvites.add(chatItem);
                    }
                    // The first three rows stay visible and the rest go into the expand item. That
                    // happens only when empty states are on and an expand item exists. Otherwise
                    // every new row replaces the section.
                    if (showEmptyState && moreInvitesItem != null && tempInvites.size() > 3) {
                        moreInvitesItem.setEntries(new ArrayList<>(tempInvites.subList(3, tempInvites.size())));
                        tempInvites = new ArrayList<>(tempInvites.subList(0, 3));
                    }
                    if (tempInvites.size() > 0) {
                        adapter.replaceItems(notMyPalsSection.getIndex(), tempInvites);
                    } else {
                        if (showEmptyState) {
                            adapter.removeItems(inviteFooter.getIndex(), inviteHeader.getIndex(), notMyPalsSection.getIndex(), moreInvitesItem.getIndex());
                        } else {
                            adapter.removeItems(notMyPalsSection.getIndex(), moreInvitesItem.getIndex());
                        }
                    }
                }
            }
        } catch (Exception ex) {
            AppLog.log(ex);
        }
        // Cleared after every outcome, failures included, so each marker is used for one update
        // only. It must be set again before the next update can touch this section.
        notMyPalsSection = null;
        moreInvitesItem = null;
    }

    private void addMyPals(UserListResponse task) {
        List<Indexed> myPals = new ArrayList<>();

        // The my-pals header is always added, even when the result is null or empty. This keeps
        // the section visible with an empty-state text under it.
        myPals.add(headerFactory.withLabel(context.getString(R.string.my_pals).toUpperCase(), context.getResources().getColor(R.color.lrp_navi_pals)));
        if (task == null) {
            myPals.add(emptyFactory.withText(context.getString(R.string.there_no_found_pals)));
            footer = footerFactory.copy();
            myPals.add(footer);
        } else {
            onlyMyPalsOffset += task.getDynamicData().size();

            ArrayList<Indexed> tempMyPals = new ArrayList<>();
            for (PalEntry userAccount : task.getDynamicData()) {
                try {
                    ProfileInfo u = new ProfileInfo(userAccount, task.getProfiles().get(userAccount.getUserId()));
                    u.setDrawableLoader(PalRequests.INSTANCE.portraitCache);
                    ImageHolder chatItem = palItemFactory.withItem(u);
                    tempMyPals.add(chatItem);
                } catch (Exception ex) {
                    AppLog.log(ex);
                }
            }

            if (tempMyPals.size() > 0) {
                myPals.addAll(tempMyPals);
            } else {
                myPals.add(emptyFactory.withText(context.getString(R.string.there_no_found_pals)));
            }

            footer = footerFactory.copy();
            myPals.add(footer);
            // The footer records whether the server has more pages of the user's pals. Later
            // updates set it to false when paging ends.
            footer.setData(task.hasMore());
        }
        adapter.addItems(myPals);
    }

    private void updateMyPals(UserListResponse task) {
        try {
            if (myPalsSection != null) {
                if (task == null) {
                    if (showEmptyState) {
                        // With empty states on, the empty-state text is inserted at the marker's
                        // position. Then the item at that index is removed.
                        adapter.insertItem(myPalsSection.getIndex(), emptyFactory.withText(AppUtils.getContext().getString(R.string.there_no_found_pals)));
                    }
                    adapter.removeItems(myPalsSection.getIndex());
                } else {
                    onlyMyPalsOffset += task.getDynamicData().size();
                    List<Indexed> tempMyPals = new ArrayList<>();
                    for (PalEntry userAccount : task.getDynamicData()) {
                        ProfileInfo u = new ProfileInfo(userAccount, task.getProfiles().get(userAccount.getUserId()));
                        u.setDrawableLoader(PalRequests.INSTANCE.portraitCache);
                        ImageHolder chatItem = palItemFactory.withItem(u);
                        tempMyPals.add(chatItem);
                    }

                    if (tempMyPals.size() > 0) {
                        adapter.replaceItems(myPalsSection.getIndex(), tempMyPals);
                    } else {
                        if (showEmptyState) {
                            // An empty page swaps the marker row for the empty text, or simply
                            // removes it when empty states are off. In both cases the footer is
                            // marked as having no more pages.
                            adapter.setItem(myPalsSection.getIndex(), emptyFactory.withText(AppUtils.getContext().getString(R.string.there_no_found_pals)));
                            footer.setData(false);
                        } else {
                            adapter.removeItems(myPalsSection.getIndex());
                            footer.setData(false);
                        }
                    }

                    // This stops further paging once the server reports no more, even when the
                    // page had rows.
                    if (!task.hasMore()) {
                        footer.setData(false);
                    }
                }
            }
        } catch (Exception ex) {
            AppLog.log(ex);
        }
        // Cleared whatever happened, so each update uses the marker once.
        myPalsSection = null;
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void setSelection(Object selection) {

    }

    @Override
    public void setMessageListener(ItemChangeListener l) {
        this.callback = l;
    }

    @Override
    public View getView() {
        // Inflates and wires the view only on the first call, then starts the first load with the
        // progress shown. rootView is assigned before bindViews and setupViews because both call
        // getView. The inflater comes from onCreateView, so this cannot run before onCreateView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_zenvitor, null);
            bindViews();
            setupViews();
            refreshPals(true, false);
        }
        return rootView;
    }

    private void setupViews() {
        TextView txtTitle = (TextView) getView().findViewById(R.id.txtHeader);
        txtTitle.setText(AppUtils.getContext().getString(R.string.pals));
        btnBack.setOnClickListener(this);
        setupAdapter();
        listPals.setPullToRefreshListener(new PalsRefreshListener(this));
    }

    /**
     * Binds each factory to its view controller. Pal cells report to PalItemActionListener and the
     * expand item to HelloPalsExpandListener.
     */
    private void setupAdapter() {
        // A new adapter is made on every call and replaces the one the list used before.
        adapter = new AdapterAdvanced(getActivity());
        adapter.registerViewFactory(footerFactory, new PalsBorderListItem(context));
        adapter.registerViewFactory(noPalsFactory, new ProgressItemController(context));
        adapter.registerViewFactory(headerFactory, new HeaderItemController(context));
        adapter.registerViewFactory(emptyFactory, new InfoListItem(context));
        adapter.registerViewFactory(moreInvitesFactory, new PalsExpandItem(context).setListener(new HelloPalsExpandListener(this)));
        adapter.registerViewFactory(palItemFactory, new ProfileCellController(context).setListener(new PalItemActionListener(this)));

        listPals.setOnScrollListener(new PalsInfiniteScrollListener(this));
        listPals.setAdapter(adapter);
    }

    void refreshPals(boolean progressVisible, boolean refresh) {
        if (progressVisible) {
            setProgressVisible(true);
        } else {
            setProgressVisible(false);
        }
        // Two requests of 20 rows each, one for invites and one for the user's own pals, each
        // starting at its offset. For example, after one full page of invites, notMyPalsOffset is
        // 20, so the next invites request starts at 20.
        List<SearchParamsRequest> searchParamsRequest = new ArrayList<>();
        try {
            searchParamsRequest.add(new SearchParamsRequest(RelationType.BIT_128, SearchScope.NOT_MY_PAL, notMyPalsOffset, 20));
            searchParamsRequest.add(new SearchParamsRequest(RelationType.BIT_8, SearchScope.ONLY_MY_PAL, onlyMyPalsOffset, 20));
            loadPals(searchParamsRequest, showEmptyState, refresh);
        } catch (JSONException e) {
            AppLog.log(e);
        }
    }

    @Override
    public int getTabId() {
        return AppSection.HELLO_PAL.getId();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == btnBack.getId()) {
            if (callback != null) {
                // Code 2 tells the callback to leave this screen.
                callback.onChanged(this, 2, null);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        context = inflater.getContext();
        return getView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The profile receiver is registered in onResume and unregistered here, so it only gets
        // broadcasts while the fragment is resumed.
        LocalBroadcastManager.getInstance(AppUtils.getContext()).unregisterReceiver(profileReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(AppUtils.getContext()).registerReceiver(profileReceiver, ReceiverProfile.getIntentFilter());
        AnalyticsTracker.logScreen("Show Discover -> Hello Pal");
    }

    private void showProgress() {
        // A ViewStub inflates only once, so the inflated view and animator are kept and reused on
        // later calls.
        if (progressView == null) {
            progressView = progressStub.inflate();
            progressAnimator = (ControlSpriteAnimator) progressView.findViewById(R.id.progress);
            progressAnimator.setProgressStyle(progressAnimator.createDefaultStyle());
        }
        progressView.setVisibility(View.VISIBLE);
        progressAnimator.start();
    }

    private void hideProgress() {
        // Does nothing if the progress view was never inflated.
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }
}
