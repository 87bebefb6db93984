/*
 * Pal search screen: a typed query is requested in pages of 20 on a background executor, and the
 * rows are shown in an AdapterAdvanced list. Each fresh search clears the list and adds a
 * placeholder item (pendingLoad) and a footer (loadMoreItem). onProfilesLoaded swaps the
 * placeholder for result rows, an empty message or nothing, and switches the footer off when no
 * more results exist. The query, the offset and the searching and newSearch flags are package
 * fields that the helper listeners here also change, and the view tree is built lazily by the
 * getView override.
 */
package com.zenvitor.android.ui.settings;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.adapters.AdapterAdvanced;
import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.chat.ClonableListItem;
import com.zenvitor.android.chat.ImageHolder;
import com.zenvitor.android.chat.Indexed;
import com.zenvitor.android.chat.ItemCopy;
import com.zenvitor.android.chat.LabelCountItem;
import com.zenvitor.android.chat.ProfileInfo;
import com.zenvitor.android.chat.SearchController;
import com.zenvitor.android.chat.TextStyle;
import com.zenvitor.android.controllers.HeaderItemController;
import com.zenvitor.android.controllers.InfoListItem;
import com.zenvitor.android.controllers.PalsBorderListItem;
import com.zenvitor.android.controllers.ProfileCellController;
import com.zenvitor.android.controllers.ProgressItemController;
import com.zenvitor.android.controllers.ScrollProgressController;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.ItemChangeListener;
import com.zenvitor.android.help_classes.PalRequests;
import com.zenvitor.android.help_classes.ProfilesRequest;
import com.zenvitor.android.model.AppSection;
import com.zenvitor.android.model.HomeSection;
import com.zenvitor.android.servers.ExecutorPools;
import com.zenvitor.android.servers.central.IUser;
import com.zenvitor.android.servers.central.PalEntry;
import com.zenvitor.android.servers.central.UserListResponse;
import com.zenvitor.android.servers.receivers.ReceiverProfile;
import com.zenvitor.android.ui.custom.ControlSearchCompleteTextView;
import com.zenvitor.android.ui.custom.ControlSpriteAnimator;
import com.zenvitor.android.ui.custom.ListViewPullToRefresh;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends Fragment implements View.OnClickListener, TutorialNavigable {
    /**
     * Item-type descriptors with ids 0 to 4, each registered with its own view factory in
     * setupAdapter; list items are made from them with copy, withText or withItem.
     */
    private final LabelCountItem userType = new LabelCountItem(0);
    final ItemCopy moreType = new ItemCopy(1);
    private final ClonableListItem footerType = new ClonableListItem(2);
    private final TextStyle emptyType = new TextStyle(3);
    private final ImageHolder palType = new ImageHolder(4, HomeSection.Discover);

    private LayoutInflater inflater;
    /**
     * Null when suggestions were disabled at construction; each later use checks the server
     * setting again first.
     */
    private final SearchController suggestions;
    private View rootView;
    private View backButton;
    private ControlSearchCompleteTextView searchText;
    View searchButton;
    Context context;
    AdapterAdvanced adapter;
    /**
     * Placeholder whose adapter index the next result batch replaces; null when no batch is
     * awaited.
     */
    ItemCopy pendingLoad;
    /**
     * Footer item whose data is true while more results may come and false once the list is
     * complete.
     */
    ClonableListItem loadMoreItem;
    private ViewStub progressStub;
    private View progressView;
    ScrollProgressController refresher;
    ItemChangeListener callback;
    String query;
    ListViewPullToRefresh listView;
    /**
     * searching blocks a second concurrent load; newSearch makes an empty page show the no-pals
     * message instead of removing the placeholder.
     */
    boolean newSearch, searching;
    /**
     * Offset of the next page, that is, the number of result entries received since the last reset
     * to zero.
     */
    int resultCount = 0;
    private ControlSpriteAnimator progressAnimator;
    private ReceiverProfile profileReceiver;

    public SearchFragment() {
        // Runs before any view exists; the receiver built here is registered in onResume and
        // unregistered in onPause.
        suggestions = AppPreferences.instance.getServerSettings().isSuggestionsEnabled() ? new SearchController(0) : null;
        profileReceiver = new SearchProfileReceiver(this);
    }

    private void bindViews() {
        backButton = getView().findViewById(R.id.btnBack);
        progressStub = (ViewStub)getView().findViewById(R.id.viewStubProgressInProcess);
        searchText = (ControlSearchCompleteTextView) getView().findViewById(R.id.txtSearch);
        searchText.setOnEditorActionListener(new SearchEditorActionListener(this));

        searchButton = getView().findViewById(R.id.btnSearch);
        listView = (ListViewPullToRefresh)getView().findViewById(R.id.listProfiles);

        refresher = new ScrollProgressController(getView().findViewById(R.id.viewPullToRefresh));
    }

    void loadResults(String query) {
        // Returns early while a load is running, so repeated clicks or pulls start only one
        // request.
        if (searching)
            return;

        searching = true;
        // Asks for 20 profiles starting at resultCount; for example, after 27 received entries the
        // next request starts at offset 27.
        new ListLoadTask(this).executeOnExecutor(ExecutorPools.pool, new ProfilesRequest[]{new ProfilesRequest(query, 20, resultCount)});
    }

    void setProgressVisible(boolean visible) {
        if (visible)
            showProgress();
        else
            hideProgress();
    }

    private void setupViews() {
        ((TextView) getView().findViewById(R.id.txtHeader)).setText(AppUtils.getContext().getString(R.string.pals));
        searchButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        listView.setPullToRefreshListener(new SearchPullToRefreshListener(this));
        setupAdapter();

        if (AppPreferences.instance.getServerSettings().isSuggestionsEnabled())
            searchText.setAdapter(suggestions.getAdapter(getActivity()));
    }

    /**
     * context must already be set, which onCreateView does before it first calls getView.
     */
    private void setupAdapter() {
        adapter = new AdapterAdvanced(getActivity());
        adapter.registerViewFactory(footerType, new PalsBorderListItem(context));
        adapter.registerViewFactory(moreType, new ProgressItemController(context));
        adapter.registerViewFactory(userType, new HeaderItemController(context));
        adapter.registerViewFactory(emptyType, new InfoListItem(context));
        adapter.registerViewFactory(palType, new ProfileCellController(context).setListener(new SearchPalActionListener(this)));

        listView.setOnScrollListener(new InfiniteScrollListener(this));
        listView.setAdapter(adapter);
    }

    final void refreshItems() {
        // Appends the loading placeholder and then the footer with more-results on;
        // onProfilesLoaded later replaces the item at the placeholder's index.
        List<Indexed> items = new ArrayList<>();
        pendingLoad = moreType.copy();
        items.add(pendingLoad);
        loadMoreItem = footerType.copy();
        loadMoreItem.setData(true);
        items.add(loadMoreItem);
        adapter.addItems(items);
    }

    private void showProgress() {
        // A ViewStub can be inflated only once, so the inflated view and its animator are kept and
        // reused.
        if(progressView == null) {
            progressView = progressStub.inflate();
            progressAnimator = (ControlSpriteAnimator) progressView.findViewById(R.id.progress);
            progressAnimator.setProgressStyle(progressAnimator.createDefaultStyle());
        }
        progressView.setVisibility(View.VISIBLE);
        progressAnimator.start();
    }

    private void hideProgress() {
        if(progressView != null)
            progressView.setVisibility(View.GONE);
    }

    private void clearSuggestions() {
        // Runs loadResults on the suggestion controller; onResume calls this each time the screen
        // resumes.
        if (AppPreferences.instance.getServerSettings().isSuggestionsEnabled())
            suggestions.loadResults();
    }

    @Override
    public void setMessageListener(ItemChangeListener callback) {
        this.callback = callback;
    }

    @Override
    public void setSelection(Object argument) {

    }

    public void onProfilesLoaded(List<UserListResponse> list) {
        Exception error = null;
        try {
            // A null or empty list is treated like a missing response, and only the first response
            // is used.
            UserListResponse response = list != null && list.size() > 0 ? list.get(0) : null;
            // With no placeholder waiting, the result is dropped.
            if (pendingLoad != null) {
                if (response == null) {
                    List<Indexed> items = new ArrayList<>();
                    items.add(emptyType.withText(AppUtils.getContext().getString(R.string.there_no_found_pals)));
                    adapter.replaceItems(pendingLoad.getIndex(), items);
                    loadMoreItem.setData(false);
                } else {
                    // Example: with resultCount 20 and a page of 7 entries that says no more,
                    // resultCount becomes 27, seven rows replace the placeholder and the footer is
                    // turned off.
                    resultCount += response.getDynamicData().size();

                    List<Indexed> items = new ArrayList<>();
                    for (PalEntry pal : response.getDynamicData()) {
                        // Each entry is paired with its profile from the response map by user id.
                        ProfileInfo profile = new ProfileInfo(pal, response.getProfiles().get(pal.getUserId()));
                        profile.setDrawableLoader(PalRequests.INSTANCE.portraitCache);
                        items.add(palType.withItem(profile));
                    }

                    // An empty page on a new search shows the no-pals message, while on a later
                    // page the placeholder is just removed; both cases turn the footer off.
                    if (items.size() > 0)
                        adapter.replaceItems(pendingLoad.getIndex(), items);
                    else if (newSearch) {
                        adapter.setItem(pendingLoad.getIndex(), emptyType.withText(AppUtils.getContext().getString(R.string.there_no_found_pals)));
                        loadMoreItem.setData(false);
                    } else {
                        adapter.removeItems(new int[]{pendingLoad.getIndex()});
                        loadMoreItem.setData(false);
                    }

                    if (!response.hasMore())
                        loadMoreItem.setData(false);
                }
            }
        }
        catch(Exception e) {
            // Errors are logged instead of thrown, so the cleanup below still runs.
            error = e;
        }
        if (error != null)
            AppLog.log(error);
        // Cleared in every case, so a late duplicate result without a new placeholder changes
        // nothing.
        pendingLoad = null;
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public View getView() {
        // Built once, with the inflater saved in onCreateView, so this must not run before it.
        // rootView is assigned before bindViews and setupViews, which both call getView() and
        // would otherwise recurse.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search, null);
            bindViews();
            setupViews();
        }

        return rootView;
    }

    @Override
    public int getTabId() {
        return AppSection.SEARCH.getId();
    }

    @Override
    public void onClick(View view) {
        // The back button only passes event code 2 to the callback, and only when a callback is
        // set.
        if (view.getId() == searchButton.getId()) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden even if no search starts.
            imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);

            String text = searchText.getText().toString();
            // An empty field or a running load leaves the current results untouched.
            if (!TextUtils.isEmpty(text) && !searching) {
                newSearch = true;
                // The offset is reset and the list cleared before refreshItems, so the new
                // placeholder and footer are the only items.
                resultCount = 0;
                query = text;
                adapter.clearItems();
                refreshItems();
                loadResults(text);

                if (AppPreferences.instance.getServerSettings().isSuggestionsEnabled())
                    suggestions.search(text);
            }
        } else if (view.getId() == backButton.getId() && callback != null)
            callback.onChanged(this, 2, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflater and context are stored before getView uses them; the container argument is not
        // used.
        this.inflater = inflater;
        this.context = inflater.getContext();
        return getView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Profile broadcasts reach this fragment only between onResume and onPause.
        LocalBroadcastManager.getInstance(AppUtils.getContext()).unregisterReceiver(profileReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(AppUtils.getContext()).registerReceiver(profileReceiver, ReceiverProfile.getIntentFilter());
        AnalyticsTracker.logScreen("Show Discover -> Search");

        clearSuggestions();
    }
}
