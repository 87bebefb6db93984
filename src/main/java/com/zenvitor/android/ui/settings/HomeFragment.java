/*
 * Builds the Home tab list: a recommended pals section followed by a news section, each added to
 * one AdapterAdvanced as a header row, body rows and a divider. onCreateView stores the inflater
 * and context, then getView inflates the layout once, binds the list, registers a view controller
 * for each prototype row and starts both loads. Each load is guarded by its own loading flag and
 * runs tasks on ExecutorPools.pool. resetState clears the flags, renders whatever newsData and
 * recommendedList hold, and hides the progress overlay. updateNews and updateRecommended fill the
 * rows at a placeholder row's index. A profile receiver is registered only between onResume and
 * onPause.
 */
package com.zenvitor.android.ui.settings;

import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.adapters.AdapterAdvanced;
import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.chat.ClonableListItem;
import com.zenvitor.android.chat.ImageHolder;
import com.zenvitor.android.chat.ImageRequest;
import com.zenvitor.android.chat.ItemCopy;
import com.zenvitor.android.chat.LabelCountItem;
import com.zenvitor.android.chat.MoreEntriesItem;
import com.zenvitor.android.chat.ProfileInfo;
import com.zenvitor.android.chat.TextStyle;
import com.zenvitor.android.controllers.HeaderItemController;
import com.zenvitor.android.controllers.InfoListItem;
import com.zenvitor.android.controllers.NewsListItem;
import com.zenvitor.android.controllers.PalsBorderListItem;
import com.zenvitor.android.controllers.PalsExpandItem;
import com.zenvitor.android.controllers.ProfileCellController;
import com.zenvitor.android.controllers.ProgressItemController;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.HelpItem;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.help_classes.ItemChangeListener;
import com.zenvitor.android.help_classes.LanguageManager;
import com.zenvitor.android.help_classes.NewsRequest;
import com.zenvitor.android.help_classes.PalRequests;
import com.zenvitor.android.help_classes.PortraitCache;
import com.zenvitor.android.help_classes.RecommendedRequest;
import com.zenvitor.android.model.HomeSection;
import com.zenvitor.android.net.response.NewsResponse;
import com.zenvitor.android.servers.ExecutorPools;
import com.zenvitor.android.servers.central.IUser;
import com.zenvitor.android.servers.central.PalEntry;
import com.zenvitor.android.servers.central.RelationType;
import com.zenvitor.android.servers.central.UserListResponse;
import com.zenvitor.android.servers.receivers.ReceiverProfile;
import com.zenvitor.android.ui.activities.NavigationSection;
import com.zenvitor.android.ui.custom.ControlSpriteAnimator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends Fragment implements TutorialNavigable {
    /**
     * Prototype rows, with view type ids 0 to 6 set in the constructor (pendingItem is 1).
     * setupAdapter registers each one with its view controller, and list rows are made from them
     * through withLabel, withText, withSource, withItem or copy.
     */
    private final LabelCountItem headerItem;
    private final ClonableListItem dividerItem;
    private final TextStyle emptyItem;
    private final ImageRequest newsItem;
    private final MoreEntriesItem moreItem;
    private final ImageHolder recommendedItem;
    Context context;
    private ListView listView;
    AdapterAdvanced adapter;
    boolean firstLoad;
    ItemChangeListener callback;
    private View rootView;
    private ControlSpriteAnimator progressAnimator;
    private LayoutInflater layoutInflater;
    private ViewStub progressStub;
    private View progressView;
    /**
     * Image callback for news rows. The constructor stores the bundled icon as the default
     * drawable under key -1.
     */
    private final PortraitCache imageCache;

    private ReceiverProfile profileReceiver;

    /**
     * Running total of news received. It is the offset for the next news request, and isFirstPage
     * treats 0 as the first page.
     */
    int newsCount;
    /**
     * Response that resetState renders through renderNews and then sets back to null.
     */
    NewsResponse newsData;

    /**
     * Placeholder row whose adapter index tells updateNews where a page of news goes. It is set
     * back to null after each update.
     */
    ItemCopy newsPage;
    boolean newsLoading;

    /**
     * User ids of every recommendation rendered or updated so far, passed as the ids of the next
     * recommended request; entries are only ever appended.
     */
    List<String> recommendedIds;
    List<UserListResponse> recommendedList;
    /**
     * Expand row of the recommended section. updateRecommended stores hidden rows in it and uses
     * its index as the end of the range it removes.
     */
    MoreEntriesItem recommendedMoreItem;
    boolean recommendedLoading;
    ItemCopy recommendedPage;
    boolean firstRecommendedLoad;
    /**
     * View type 1, drawn by ProgressItemController.
     */
    final ItemCopy pendingItem;
    MoreEntriesItem newsMoreItem;

    /**
     * The ids passed to the prototypes must stay distinct, since each one is registered with its
     * own view controller in setupAdapter.
     */
    public HomeFragment() {
        headerItem = new LabelCountItem(0);
        pendingItem = new ItemCopy(1);
        dividerItem = new ClonableListItem(2);
        emptyItem = new TextStyle(3);
        newsItem = new ImageRequest(4);
        moreItem = new MoreEntriesItem(5);
        recommendedItem = new ImageHolder(6, HomeSection.Recommended);
        firstLoad = true;
        profileReceiver = new HomeProfileReceiver(this);
        recommendedIds = new ArrayList<>();
        firstRecommendedLoad = true;
        imageCache = new PortraitCache();
        imageCache.putDefaultDrawable(-1, new BitmapDrawable(AppUtils.getProgramController().getResources(), ImageUtils.loadResourceBitmap(R.drawable.ic_atom)));
    }

    /**
     * The recommended load starts before the news load. Both are skipped if their loading flag is
     * already set.
     */
    private void loadAll() {
        showProgress(true);
        startRecommendedLoad(recommendedIds, firstRecommendedLoad);
        startNewsLoad(newsCount);
    }

    /**
     * newsLoading is set before any task starts, so a second call does nothing until resetState
     * clears the flag. Each request asks for 20 news starting at offset.
     */
    void startNewsLoad(int offset) {
        if (!newsLoading) {
            newsLoading = true;
            boolean isFirstLoad = isFirstPage();
            // Only on the first page (newsCount 0) a second task also runs, with setRefresh(true)
            // on an otherwise identical request.
            if (isFirstLoad)
                new ProfileSyncTask(this).executeOnExecutor(ExecutorPools.pool, new NewsRequest(20, offset, LanguageManager.getLanguage()).setStored(isFirstLoad, 180000L).setRefresh(true));
            new PhraseBookLoadTask(this).executeOnExecutor(ExecutorPools.pool, new NewsRequest(20, offset, LanguageManager.getLanguage()).setStored(isFirstLoad, 180000L));
        }
    }

    /**
     * Appends a header, the news rows (or the "no news" text when news is null or empty) and a
     * divider to the end of the adapter. It also advances newsCount.
     */
    private void renderNews(NewsResponse news) {
        List items = new ArrayList();
        Context context = AppUtils.getContext();
        //HEADER
        items.add(headerItem.withLabel(context.getString(R.string.hello_pal_news).toUpperCase(), context.getResources().getColor(R.color.lrp_navi_home)));
        //BODY
        if (news == null) {
            items.add(emptyItem.withText(context.getString(R.string.there_no_news)));
        } else {
            List tempItems = new ArrayList();
            //SORTING
            Date lastDateSeen = AppPreferences.instance.getSettings().getNewsDateTime();
            AppPreferences.instance.getSettings().setNewsDateTime(Calendar.getInstance().getTime());
            List tempOldItems = new ArrayList();
            List tempNewItems = new ArrayList();
            for (Object obj : news.getNews()) {
                HelpItem hi = (HelpItem) obj;
                ImageRequest imageRequest = newsItem.withSource(hi);
                // Items created after the last visit count as new and are drawn circular; all
                // others are old and drawn non-circular.
                if (hi.getDateCreation().after(lastDateSeen))
                    tempNewItems.add(imageRequest.setCircular(true).setCallback(imageCache));
                else
                    tempOldItems.add(imageRequest.setCircular(false).setCallback(imageCache));
            }
            //ALL NEW ITEMS
            if (tempNewItems.size() >= 10) {
                tempItems.addAll(tempNewItems);
                //add more button for old items
                if (tempOldItems.size() > 0) {
                    newsMoreItem = moreItem.copy();
                    tempItems.add(newsMoreItem);
                    newsMoreItem.setEntries(tempOldItems);
                }
            } else {
                tempItems.addAll(tempNewItems);
                // Old items fill the free slots. For example, 4 new and 9 old items give splitAt
                // 6: 4 new and 6 old rows are shown, and 3 old items go into the expand row. With
                // 6 or fewer old items, all of them are shown and no expand row is added.
                int splitAt = 10 - tempNewItems.size();
                //have old item
                if (tempOldItems.size() > splitAt) {
                    newsMoreItem = moreItem.copy();
                    tempItems.addAll(new ArrayList(tempOldItems.subList(0, splitAt)));
                    ArrayList visibleItems = new ArrayList(tempOldItems.subList(splitAt, tempOldItems.size()));
                    newsMoreItem.setEntries(visibleItems);
                    tempItems.add(newsMoreItem);
                } else {
                    tempItems.addAll(tempOldItems);
                }
            }
            if (tempItems.size() <= 0) {
                tempItems.add(emptyItem.withText(context.getString(R.string.there_no_news)));
            }
            // 20 is the page size used by startNewsLoad. A short page drops an expand row that
            // holds no entries.
            if (news.getCount() < 20 && newsMoreItem != null && newsMoreItem.getEntries() == null) {
                tempItems.remove(newsMoreItem);
            }
            items.addAll(tempItems);
            // The next page request starts after the items counted so far.
            newsCount += news.getCount();
        }
        //DIVIDER
        items.add(dividerItem.copy());
        //ADD
        adapter.addItems(items);
    }

    /**
     * The first load asks for 3 recommendations, later loads ask for 10. recommendedLoading blocks
     * overlapping loads until resetState clears it.
     */
    void startRecommendedLoad(List<String> ids, boolean firstLoad) {
        int firstCount = 3;
        if (!recommendedLoading) {
            recommendedLoading = true;
            new UsersLoadTask(this).executeOnExecutor(ExecutorPools.pool, new RecommendedRequest(firstLoad ? 3 : 10, ids).setStored(firstLoad, 180000L));
            // Only the first load also starts a second task, with the same request plus
            // setRefresh(true).
            if (firstLoad)
                new ProfileAsyncTask(this).executeOnExecutor(ExecutorPools.pool, new RecommendedRequest(!firstLoad ? 10 : firstCount, ids).setStored(firstLoad, 180000L).setRefresh(true));
        }
    }

    void showProgress(boolean show) {
        if (show)
            showLoading();
        else
            hideLoading();
    }

    /**
     * getView has already stored rootView at this point, so these getView calls return it and do
     * not inflate again.
     */
    private void bindViews() {
        listView = ((ListView) this.getView().findViewById(R.id.listProfiles));
        progressStub = ((ViewStub) this.getView().findViewById(R.id.viewStubProgressInProcess));
    }

    /**
     * Does nothing unless newsPage is set. It uses the same new/old split as renderNews, then
     * writes the rows at newsPage's index. Any exception is logged.
     */
    void updateNews(NewsResponse news) {
        try {
            if (newsPage != null) {
                if (news == null) {
                    // With a null response, the first page gets the "no news" text at the
                    // placeholder's position. Then the rows from the placeholder to the expand row
                    // are removed.
                    if (isFirstPage())
                        adapter.insertItem(newsPage.getIndex(), emptyItem.withText(AppUtils.getContext().getString(R.string.there_no_news)));
                    adapter.removeItems(newsPage.getIndex(), newsMoreItem.getIndex());
                } else {
                    Date lastDateSeen = AppPreferences.instance.getSettings().getNewsDateTime();
                    AppPreferences.instance.getSettings().setNewsDateTime(Calendar.getInstance().getTime());
                    List tempItems = new ArrayList();
                    List tempOldItems = new ArrayList();
                    List tempNewItems = new ArrayList();
                    for (Object obj : news.getNews()) {
                        HelpItem hi = (HelpItem) obj;
                        ImageRequest imageRequest = newsItem.withSource(hi);
                        if (hi.getDateCreation().after(lastDateSeen))
                            tempNewItems.add(imageRequest.setCircular(true).setCallback(imageCache));
                        else
                            tempOldItems.add(imageRequest.setCircular(false).setCallback(imageCache));
                    }
                    //Первая страница
                    if (isFirstPage()) {
                        // On the first page, rows are built only when an expand row already
                        // exists, and that row's entries are updated in place. Without one,
                        // tempItems stays empty and the placeholder becomes the "no news" text.
                        if (newsMoreItem != null) {
                            //ALL NEW ITEMS
                            if (tempNewItems.size() >= 10) {
                                tempItems.addAll(tempNewItems);
                                //add more button for old items
                                if (tempOldItems.size() > 0)
                                    newsMoreItem.setEntries(tempOldItems);
                            } else {
                                tempItems.addAll(tempNewItems);
                                int splitAt = 10 - tempNewItems.size();
                                //have old item
                                if (tempOldItems.size() > splitAt) {
                                    tempItems.addAll(new ArrayList(tempOldItems.subList(0, splitAt)));
                                    ArrayList visibleItems = new ArrayList(tempOldItems.subList(splitAt, tempOldItems.size()));
                                    newsMoreItem.setEntries(visibleItems);
                                } else {
                                    tempItems.addAll(tempOldItems);
                                }
                            }
                        }
                    }
                    //Страница далее
                    else {
                        tempItems.addAll(tempNewItems);
                        tempItems.addAll(tempOldItems);
                    }
                    // The rows replace the placeholder. If there are no rows, the first page shows
                    // the "no news" text in its slot and later pages just drop the placeholder.
                    if (tempItems.size() > 0)
                        adapter.replaceItems(newsPage.getIndex(), tempItems);
                    else if (isFirstPage())
                        adapter.setItem(newsPage.getIndex(), emptyItem.withText(AppUtils.getContext().getString(R.string.there_no_news)));
                    else
                        adapter.removeItems(newsPage.getIndex());

                    if (news.getCount() < 20 && newsMoreItem != null && newsMoreItem.getEntries() == null)
                        adapter.removeItems(newsMoreItem.getIndex());

                    newsCount += news.getCount();
                }
            }
        } catch (Exception e) {
            AppLog.log(e);
        }
        // Cleared outside the try block, so each placeholder is used once even when the update
        // throws.
        newsPage = null;
    }

    /**
     * Appends a header, up to 3 profile rows plus an expand row (or the "no recommended pals"
     * text), and a divider to the end of the adapter.
     */
    private void renderRecommended(List<UserListResponse> userListResponses) {
        List items = new ArrayList();
        ImageHolder recInvites;
        //HEADER
        items.add(headerItem.withLabel(AppUtils.getContext().getString(R.string.recommended_pals).toUpperCase(), AppUtils.getContext().getResources().getColor(R.color.lrp_navi_home)));
        //BODY
        if (userListResponses == null) {
            items.add(emptyItem.withText(AppUtils.getContext().getString(R.string.there_no_recommended_pals)));
        } else {
            List recommendedItems = new ArrayList();
            for (UserListResponse userListResponse : userListResponses) {
                for (PalEntry pe : userListResponse.getDynamicData()) {
                    // Each entry is marked BIT_8 before it is wrapped. A failure on one entry is
                    // logged, and only that entry is skipped.
                    pe.setRelationType(RelationType.BIT_8);
                    try {
                        String userId = pe.getUserId();
                        ProfileInfo pi = new ProfileInfo(pe, userListResponse.getProfiles().get(userId));
                        pi.setDrawableLoader(PalRequests.INSTANCE.portraitCache);
                        recInvites = recommendedItem.withItem(pi);
                        recommendedItems.add(recInvites);
                        recommendedIds.add(userId);
                    } catch (Exception e) {
                        AppLog.log(e);
                    }
                }
            }
            //Есть ли скрытые
            if (recommendedItems.size() > 3) {
                recommendedMoreItem = moreItem.copy();
                recommendedMoreItem.setEntries(new ArrayList(recommendedItems.subList(3, recommendedItems.size())));
                recommendedItems = new ArrayList(recommendedItems.subList(0, 3));
                recommendedItems.add(recommendedMoreItem);
            }
            //Добавить запрос на загрузку рекомендаций
            else if (recommendedItems.size() > 0) {
                recommendedMoreItem = moreItem.copy();
                recommendedItems.add(recommendedMoreItem);
            }
            //add no recommended message
            if (recommendedItems.size() <= 0) {
                recommendedItems.add(emptyItem.withText(AppUtils.getContext().getString(R.string.there_no_recommended_pals)));
            }
            //add all
            items.addAll(recommendedItems);
        }
        //DIVIDER
        items.add(dividerItem.copy());
        //ADD
        adapter.addItems(items);
    }

    private void setupHeader() {
        ((TextView) this.getView().findViewById(R.id.txtHeader)).setText(AppUtils.getContext().getString(R.string.home));
        setupAdapter();
    }

    /**
     * Needs listView from bindViews and context from onCreateView. Each prototype is paired with
     * the controller that draws its rows, and news, expand and profile rows get listeners that
     * point back to this fragment.
     */
    private void setupAdapter() {
        adapter = new AdapterAdvanced(this.getActivity());
        adapter.registerViewFactory(dividerItem, new PalsBorderListItem(context));
        adapter.registerViewFactory(pendingItem, new ProgressItemController(context));
        adapter.registerViewFactory(headerItem, new HeaderItemController(context));
        adapter.registerViewFactory(emptyItem, new InfoListItem(context));
        adapter.registerViewFactory(newsItem, new NewsListItem(context).setListener(new HomeSettingsListener(this)));
        adapter.registerViewFactory(moreItem, new PalsExpandItem(context).setListener(new PalListListener(this)));
        adapter.registerViewFactory(recommendedItem, new ProfileCellController(context).setListener(new PalActionHandler(this)));
        listView.setAdapter(adapter);
    }

    /**
     * Recommended rows are rendered before news, so the recommended section comes first in the
     * list. The held responses are rendered first and cleared afterwards.
     */
    final void resetState() {
        firstLoad = false;
        newsLoading = false;
        recommendedLoading = false;
        firstRecommendedLoad = false;
        renderRecommended(recommendedList);
        renderNews(newsData);
        newsData = null;
        recommendedList = null;
        showProgress(false);
    }

    private boolean isFirstPage() {
        return newsCount == 0;
    }

    /**
     * A ViewStub can only be inflated once, so the inflated view and its animator are kept and
     * reused on later calls.
     */
    private void showLoading() {
        if (progressView == null) {
            progressView = progressStub.inflate();
            progressAnimator = (ControlSpriteAnimator) progressView.findViewById(R.id.progress);
            progressAnimator.setProgressStyle(progressAnimator.createDefaultStyle());
        }
        progressView.setVisibility(View.VISIBLE);
        progressAnimator.start();
    }

    private void hideLoading() {
        // If the overlay was never shown, there is nothing to hide.
        if (progressView == null) return;
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void setMessageListener(ItemChangeListener itemChangeListener) {
        callback = itemChangeListener;
    }

    @Override
    public void setSelection(Object obj) {
    }

    /**
     * Does nothing unless recommendedPage is set. It builds profile rows like renderRecommended
     * but without a try block for each entry, so one failure drops the whole update, which is then
     * logged.
     */
    public void updateRecommended(List<UserListResponse> list) {
        try {
            if (recommendedPage != null) {
                if (list == null) {
                    if (firstRecommendedLoad)
                        adapter.insertItem(recommendedPage.getIndex(), emptyItem.withText(AppUtils.getContext().getString(R.string.there_no_recommended_pals)));
                    adapter.removeItems(recommendedPage.getIndex(), recommendedMoreItem.getIndex());
                } else {
                    List recommendedItems = new ArrayList();
                    for (UserListResponse userListResponse : list) {
                        for (PalEntry pe : userListResponse.getDynamicData()) {
                            pe.setRelationType(RelationType.BIT_8);
                            String userId = pe.getUserId();
                            ProfileInfo pi = new ProfileInfo(pe, userListResponse.getProfiles().get(userId));
                            pi.setDrawableLoader(PalRequests.INSTANCE.portraitCache);
                            ImageHolder recInvites = recommendedItem.withItem(pi);
                            recommendedItems.add(recInvites);
                            recommendedIds.add(userId);
                        }
                    }
                    // The count is taken before the trim below, so analytics reports every
                    // recommendation received and not only the visible ones.
                    int recCount = recommendedItems.size();
                    //Есть ли скрытые
                    if (firstRecommendedLoad && recommendedMoreItem != null && recommendedItems.size() > 3) {
                        recommendedMoreItem.setEntries(new ArrayList(recommendedItems.subList(3, recommendedItems.size())));
                        recommendedItems = new ArrayList(recommendedItems.subList(0, 3));
                    }
                    if (recommendedItems.size() > 0) adapter.replaceItems(recommendedPage.getIndex(), recommendedItems);
                    else {
                        if (firstRecommendedLoad)
                            adapter.insertItem(recommendedPage.getIndex(), emptyItem.withText(AppUtils.getContext().getString(R.string.there_no_recommended_pals)));
                        adapter.removeItems(recommendedPage.getIndex(), recommendedMoreItem.getIndex());
                    }
                    // One analytics event per update. The first load and later requests report
                    // under different action names.
                    if (firstRecommendedLoad){
                        Map<String, String> map = new HashMap<>();
                        map.put("From", "Home");
                        map.put("Action", "Received First Recommended");
                        map.put("Count of first receive", String.valueOf(recCount));
                        AnalyticsTracker.logEventWithParams("Action Recommended",map);
                    } else {
                        Map<String, String> map = new HashMap<>();
                        map.put("From", "Home");
                        map.put("Action", "Request More Recommended");
                        map.put("Count of received", String.valueOf(recCount));
                        AnalyticsTracker.logEventWithParams("Action Recommended",map);
                    }
                }
            }
        } catch (Exception e) {
            AppLog.log(e);
        }
        // Cleared outside the try block, so each placeholder is used once.
        recommendedPage = null;
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent keyEvent) {
        // Key events are never consumed here.
        return false;
    }

    @Override
    public View getView() {
        if (rootView == null) {
            rootView = layoutInflater.inflate(R.layout.fragment_home, null);
            bindViews();
            setupHeader();
            loadAll();
        }
        return rootView;
    }

    @Override
    public int getTabId() {
        return NavigationSection.HOME.getCode();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The inflater and context are stored before getView, because the first getView call
        // inflates the layout and setupAdapter builds controllers with context.
        this.layoutInflater = layoutInflater;
        context = layoutInflater.getContext();
        return getView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Profile broadcasts stop while the tab is paused. onResume registers the receiver again.
        LocalBroadcastManager.getInstance(AppUtils.getContext()).unregisterReceiver(profileReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(AppUtils.getContext()).registerReceiver(profileReceiver, ReceiverProfile.getIntentFilter());
        AnalyticsTracker.logScreen("Show Tab Home");
    }
}
