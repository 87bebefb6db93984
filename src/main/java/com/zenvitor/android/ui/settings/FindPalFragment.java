/*
 * Shows a paged list of pal-search results with filter, refresh and back buttons. getView builds
 * the root view once: it starts the age-group and last-seen loaders, finds the views and registers
 * a row factory per list item type on the adapter. The first onResume after that runs a search
 * with the stored filter. Searches flow from reloadPals or the filter's apply button into
 * startSearch, which rebuilds the list head, and then into runSearch, which runs a LoadPalsTask on
 * a shared pool. While searchInProgress is true, reloadPals and startSearch do nothing. Loader
 * results land in privacyData and reach the filter form once it exists.
 */
package com.zenvitor.android.ui.settings;

import android.app.Activity;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.adapters.AdapterAdvanced;
import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.authorize.UserSession;
import com.zenvitor.android.authorize.AuthorizeBase;
import com.zenvitor.android.search.SearchFilter;
import com.zenvitor.android.chat.ClonableListItem;
import com.zenvitor.android.chat.ImageHolder;
import com.zenvitor.android.chat.Indexed;
import com.zenvitor.android.chat.ItemCopy;
import com.zenvitor.android.chat.LabelCountItem;
import com.zenvitor.android.chat.TextStyle;
import com.zenvitor.android.controllers.ChatEventListener;
import com.zenvitor.android.controllers.FindPalSettingsController;
import com.zenvitor.android.controllers.HeaderItemController;
import com.zenvitor.android.controllers.InfoListItem;
import com.zenvitor.android.controllers.PalsBorderListItem;
import com.zenvitor.android.controllers.ProfileCellController;
import com.zenvitor.android.controllers.ProgressItemController;
import com.zenvitor.android.database.tables.ChatRoomDao;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.help_classes.ItemChangeListener;
import com.zenvitor.android.help_classes.JsonFlags;
import com.zenvitor.android.help_classes.NaviButtonRenderer;
import com.zenvitor.android.help_classes.PortraitCache;
import com.zenvitor.android.help_classes.StringUtils;
import com.zenvitor.android.help_classes.UserFilter;
import com.zenvitor.android.help_classes.tasks.DataRepository;
import com.zenvitor.android.loaders.PrivacyData;
import com.zenvitor.android.loaders.PrivacyLoader;
import com.zenvitor.android.model.Gender;
import com.zenvitor.android.model.HomeSection;
import com.zenvitor.android.model.MainTab;
import com.zenvitor.android.model.RoleType;
import com.zenvitor.android.servers.ExecutorPools;
import com.zenvitor.android.servers.central.CountListener;
import com.zenvitor.android.servers.central.FindPalsRequest;
import com.zenvitor.android.servers.central.FindPalsTask;
import com.zenvitor.android.servers.central.FindUserBroadcastReceiver;
import com.zenvitor.android.servers.central.IUser;
import com.zenvitor.android.servers.receivers.ReceiverProfile;
import com.zenvitor.android.ui.dialogs.ColorScheme;
import com.zenvitor.android.ui.dialogs.DialogBuilder;
import com.zenvitor.android.ui.dialogs.DialogFactory;
import com.zenvitor.android.ui.dialogs.PopupDialog;
import com.zenvitor.android.ui.activities.ChatTabType;
import com.zenvitor.android.ui.custom.ControlSpriteAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FindPalFragment extends Fragment implements TutorialNavigable, View.OnClickListener, ItemChangeListener, LoaderManager.LoaderCallbacks, CountListener {

    /**
     * Static, so it can be set before the fragment resumes. onResume clicks the filter button once
     * and then clears the flag.
     */
    public static boolean pendingSearchClick = false;
    /**
     * Static entry-point code for analytics: onResume logs "Top Right +" for 0 and "Add Chat
     * Button" for 2, and logs no "From" key for any other value.
     */
    public static int source;
    /**
     * Offset of the page being requested. Every new search resets it to 0, and isFirstPage tests
     * it to decide whether the request may be cached.
     */
    int pageOffset;
    Context context;
    DialogBuilder filterDialog;
    PopupDialog popupDialog;
    private ImageView filterButton;
    ImageView refreshButton;
    /**
     * Set through setMessageListener. It receives action 0 from the back button and action 1 from
     * FindPalActionListener.onFailed.
     */
    ItemChangeListener changeListener;
    /**
     * Value 1 is what isPlayMode tests. It picks the background, the tint color and which profile
     * prototype a request fills.
     */
    private int mode;
    private View rootView;
    private LayoutInflater inflater;
    private View progressView;
    private ControlSpriteAnimator progressAnimator;
    private FindPalSettingsController findPalSettingsController;
    private View backBtn;
    private ViewStub progressStub;
    private ListView plofilesList;
    /**
     * Stays -1 until getFilterDialog stores the id returned by addButton, so onClick can tell the
     * dialog's apply button apart.
     */
    private int applyId = -1;
    PopupDialog restrictDialog;
    /**
     * Filled in place by applyLoadedData through copyTo, so this one object stays the source for
     * the filter form.
     */
    private PrivacyData privacyData = new PrivacyData();	// Contains data accessible for Filter view

    /**
     * Categories loaded through LoaderManager, each using its enum ordinal as the loader id. The
     * constructor fills the set, and onProgress only loads categories listed here.
     */
    private final Set<SearchFilter> loadersGroup = new HashSet<SearchFilter>();

    /**
     * Guard against overlapping searches. Both startSearch and runSearch set it.
     */
    boolean searchInProgress;

    /**
     * Does nothing while the filter form has not been built. Data loaded earlier waits in
     * privacyData until getFilterView creates the controller and applies it.
     */
    private final static void applyFilterData(FindPalSettingsController view, PrivacyData data){
        if (view != null) {
            view.setAgeGroups(data.ageGroups);
            view.setLanguages(DataRepository.languages());
            view.setSecondaryAgeGroups(data.lastSeenGroups);
            view.setCountries(DataRepository.countries());
        }
    }

    // cached values
    private PortraitCache placeholderImages = new PortraitCache();

    //список
    AdapterAdvanced adapter;
    /**
     * Prototype list items, each with its own number from 0 to 5 that matches a factory registered
     * in setupAdapter. headerGroup and sectionGroup are copied for every search rather than added
     * directly.
     */
    final ItemCopy headerGroup = new ItemCopy(0);
    private final ClonableListItem sectionGroup = new ClonableListItem(1);
    final TextStyle emptyItem = new TextStyle(2);
    private final ImageHolder findPalLoader = new ImageHolder(3, HomeSection.FindPal);
    private final ImageHolder findPalGameLoader = new ImageHolder(4, HomeSection.FindPalGame);
    /**
     * The copies added by the latest startSearch. The fields are package-visible, so collaborators
     * in this package can reach the current list head.
     */
    ItemCopy firstSection;
    ClonableListItem secondSection;
    private final LabelCountItem searchResultsHeader = new LabelCountItem(5);

    /**
     * Registered in onResume and unregistered in onPause.
     */
    private ReceiverProfile profileReceiver = new FindPalProfileReceiver(this);
    private final ChatEventListener actionListener = new FindPalActionListener(this);
    private FindUserBroadcastReceiver findUserReceiver;
    /**
     * Set when the root view is built and cleared at the end of onResume, so only the first resume
     * after inflation starts a search.
     */
    private boolean initialLoadPending;    // Only load data when fragment starts in first time

    /**
     * Logs one analytics event. Each filter field is stored by name, with "empty" for blank
     * values. The mask joins the short keys of the filled fields with "_". For example, with only
     * text and age group set the mask is "txt_age", and with nothing set it becomes "empty".
     */
    void trackFindAction(UserFilter filter, String source) {
        StringBuilder mask = new StringBuilder();
        Map<String, String> map = new HashMap<String, String>();
        map.put("Source", source);
        appendUsageField(map, "Text",                 filter.getText(),            mask, "txt");
        // Gender.NONE is turned into "" so it counts as an unused field.
        appendUsageField(map, "Gender",               filter.getGender() == Gender.NONE ? "" : filter.getGender().toString(),           mask, "sex");
        appendUsageField(map, "Language Speak",       filter.getFluentLanguage(),  mask, "spk");
        appendUsageField(map, "Language Learning",    filter.getLearningLanguage(),mask, "lrn");
        appendUsageField(map, "Location",             filter.getCurrentLocation(), mask, "loc");
        appendUsageField(map, "Nationality",          filter.getNationality(),     mask, "nat");
        appendUsageField(map, "Last Seen",            filter.getLastSeen(),        mask, "see");
        appendUsageField(map, "Age",                  filter.getAgeGroup(),        mask, "age");
        if (mask.length() == 0)
            mask.append("empty");
        map.put("Usage Mask", mask.toString());
        AnalyticsTracker.logEventWithParams("Action Find Pals", map);
    }

    /**
     * Adds the "_" separator only when the mask already holds a key, so the first key never gets a
     * leading underscore.
     */
    private void appendUsageField(Map<String, String> map, String key,
                                  String value, StringBuilder mask, String maskKey) {
        if (!StringUtils.isEmpty(value)) {
            if (mask.length() > 0)
                mask.append("_");
            mask.append(maskKey);
            map.put(key, value);
        } else
            map.put(key, "empty");
    }

    /**
     * Only these two categories ever get loaders, both here and in onProgress.
     */
    public FindPalFragment() {
        loadersGroup.add(SearchFilter.AGE_GROUP);
        loadersGroup.add(SearchFilter.LAST_SEEN_GROUP);
    }

    @Override
    public void onChanged(Object sender, int action, Object data) {

    }

    public FindPalFragment setMode(int mode) {
        this.mode = mode;
        return this;
    }

    /**
     * Builds the view once and returns the cached root afterwards. onCreateView must have stored
     * inflater first. rootView is assigned before findViews and setupViews, because both call
     * getView again and must get this root rather than recurse.
     */
    @Override
    public View getView() {
        if (rootView == null) {
            // Inflated with no parent, so the layout's root parameters are not tied to any
            // container.
            rootView = inflater.inflate(R.layout.fragment_findpal, null);
            initialLoadPending = true;
            if (isPlayMode())
                rootView.findViewById(R.id.pnlRoot).setBackgroundResource(R.drawable.style_back_play);
            initLoaders();
            findViews();
            setupViews();
        }
        return rootView;
    }

    private void initLoaders() {
        LoaderManager loaderManager = getLoaderManager();
        if (loaderManager != null) {
            for (SearchFilter source : loadersGroup) {
                // The ordinal is the loader id, and onCreateLoader maps it back through
                // SearchFilter.values(). forceLoad starts each load at once.
                Loader<PrivacyData> loader = loaderManager.initLoader(source.ordinal(), null, FindPalFragment.this);
                loader.forceLoad();
            }
        }
    }

    private void findViews() {
        progressStub = (ViewStub) getView().findViewById(R.id.viewStubProgressInProcess);
        filterButton = (ImageView) getView().findViewById(R.id.btnFilter);
        backBtn = getView().findViewById(R.id.btnBack);
        refreshButton = (ImageView) getView().findViewById(R.id.btnRefresh);
        plofilesList = (ListView) getView().findViewById(R.id.listProfiles);
    }

    private void setupViews() {
        TextView headerTitle = (TextView) getView().findViewById(R.id.txtHeader);
        headerTitle.setText(AppUtils.getContext().getString(R.string.find_a_pal));
        filterButton.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        refreshButton.setOnClickListener(this);

        setupAdapter();
    }

    private void setupAdapter() {
        // Uses the context stored by onCreateView.
        adapter = new AdapterAdvanced(context);
        adapter.registerViewFactory(sectionGroup, new PalsBorderListItem(context));
        adapter.registerViewFactory(headerGroup, new ProgressItemController(context));
        adapter.registerViewFactory(searchResultsHeader, new HeaderItemController(context));
        adapter.registerViewFactory(emptyItem, new InfoListItem(context));
        // Both profile factories share actionListener. The request's mode decides which prototype
        // gets filled.
        adapter.registerViewFactory(findPalGameLoader, new ProfileCellController(context).setListener(actionListener));
        adapter.registerViewFactory(findPalLoader, new ProfileCellController(context).setListener(actionListener));
        // The scroll listener is given this fragment.
        plofilesList.setOnScrollListener(new FindPalsScrollListener(this));
        plofilesList.setAdapter(adapter);
    }

    /**
     * Manual reload. It is skipped while a search runs. Otherwise it requests page 0 with 20
     * records marked as outdated, so the result is never served from cache, and saves the filter
     * with its new reload time.
     */
    final void reloadPals() {
        if (!searchInProgress){
            pageOffset = 0;
            UserFilter filter = AppUtils.getProgramController().getDataHolder().getHolder().getFilter();
            filter.setLastReload(System.currentTimeMillis());
            startSearch(filter, 20, pageOffset, true);

            // Store the filter with its new reload time
            AppUtils.getProgramController().getDataHolder().getHolder().setFilter(filter);
        }
    }

    /**
     * Starts a fresh search whose results replace the list. It is ignored while another search is
     * running.
     */
    private void startSearch(final UserFilter filter, final int recordsPerPage, final int offset, boolean outdated) {
        if (!searchInProgress) {
            searchInProgress = true;

            // if settings changed, we should reload data
            if (AppPreferences.instance.getSettings().isForceFindPals()) {
                AppPreferences.instance.getSettings().setForceFindPals(false);
                outdated = true;
            }

            final boolean reloadOutdated = outdated;
            // The list is rebuilt from scratch: an uppercase results header tinted with the tab
            // color, then new copies of the progress and section items, with the section's data
            // set to true.
            adapter.clearItems();
            List<Indexed> items = new ArrayList<Indexed>();
            String s = AppUtils.getContext().getString(R.string.search_results).toUpperCase();
            items.add(searchResultsHeader.withLabel(
                    s, NaviButtonRenderer.INSTANCE.getNaviColor(isPlayMode() ? MainTab.PLAY : MainTab.CHAT, true)));
            items.add(firstSection = headerGroup.copy());
            items.add(secondSection = sectionGroup.copy());
            adapter.addItems(items);
            secondSection.setData(true);
            runSearch(filter, recordsPerPage, offset, reloadOutdated);
        }
    }

    /**
     * Does not clear the list, so it can also fetch later pages on top of what startSearch built.
     * It sets the guard itself for callers that come straight here.
     */
    final void runSearch(final UserFilter filter, final int recordsPerPage, final int offset, boolean outdated) {
        searchInProgress = true;
        //выставить иконку обновления
        refreshButton.setImageBitmap(
                ImageUtils.tintBitmap(
                        AppUtils.getContext().getResources().getColor(R.color.lrp_gray13),
                        255, ImageUtils.loadResourceBitmap(R.drawable.ic_retry)));

        FindPalsTask task = new LoadPalsTask(this, placeholderImages, filter);
        //кэшировать данные только для первой страницы
        FindPalsRequest request = new FindPalsRequest(filter, recordsPerPage, offset, isPlayMode() ? findPalGameLoader : findPalLoader, isPlayMode())
                .setCached(isFirstPage() && !outdated).setTimestamp(60 * 1000L);
        task.executeOnExecutor(ExecutorPools.pool, request);
    }

    private DialogBuilder getFilterDialog() {
        // The dialog is built once. Its buttons report clicks to this fragment, which compares the
        // view id against the stored resetId and applyId.
        if (filterDialog == null) {
            filterDialog = new DialogBuilder(context);
            Resources resources = context.getResources();
            filterDialog.setTitle(resources.getString(R.string.show_users));
            filterDialog.setContentView(getFilterView());
            filterDialog.setColorScheme(ColorScheme.Light);
            resetId = filterDialog.addButton(5, context.getString(R.string.reset), this);
            applyId = filterDialog.addButton(2, context.getString(R.string.ok), this);
        }
        return filterDialog;
    }

    private View getFilterView() {
        // The form controller is created once and seeded with the loaded privacy data and the
        // stored filter.
        if (findPalSettingsController == null) {
            findPalSettingsController = new FindPalSettingsController(context, this);
            applyFilterData(findPalSettingsController, privacyData);
            findPalSettingsController.applyFilter(AppUtils.getProgramController().getDataHolder().getHolder().getFilter());
        }
        return findPalSettingsController.getView();
    }

    private void showFilterDialog() {
        // Acts only when no filter dialog exists yet and an activity is current.
        if (filterDialog == null) {
            Activity activity = AppUtils.getProgramController().getCurrentActivity();
            if (activity != null) {
                PopupDialog dialog = DialogFactory.create(activity, getFilterDialog());
                dialog.setDismissListener(new FilterDialogDismissListener(this));
                dialog.setCancelable(true);
            }
        }
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    final boolean isFirstPage() {
        return pageOffset == 0;
    }

    /**
     * Returns false without showing anything while restrictDialog exists or when there is no
     * activity. Bit 2 in the session's restriction flags, or bit 4 for a NOT_VERIFIED role, blocks
     * the action. If the target user's profile has feature 64, the block is lifted. A blocked
     * action is still allowed when a chat room record exists for the target's user id. For
     * example, flags 6 take the bit-2 branch and show the generic message.
     */
    boolean checkActionAllowed(final IUser usr) {
        //задаем флаг для предотвращения множественного показа окна
        boolean allowed = false;
        if (restrictDialog == null) {
            Activity activity = getActivity();
            if (activity != null) {
                boolean allowNotCheckedUsers = true;
                String msg = "";
                try {
                    //check 2 level flags for current user
                    //определяем вывод окна с требованием верифицировать профиль
//             Если у тебя не включена опция hide chat, то в этом случае ничего не говорим о верификации профиля;
//             Если у тебя включена opt hide chat:
//             A) если ты не верифицирован, то говорим что у тебя нет доступа к действию, и предлогаем верифицировать профиль;
//             B) если верифицирован, то все хорошо;
                    UserSession session = Authorizer.getSession();
                    if (session != null) {
                        JsonFlags optAcc = session.getPublicProfile().getRestrictions();
                        if ((optAcc.getFlags() & 2) != 0) {
                            allowNotCheckedUsers = false;
                            msg = AppUtils.getStringById(R.string.action_restricted);
                        } else if ((optAcc.getFlags() & 4) != 0
                                && session.getPublicProfile().getRoleType() == RoleType.NOT_VERIFIED) {
                            allowNotCheckedUsers = false;
                            msg = AppUtils
                                    .getStringById(R.string.action_restricted_verify_hide_chat);
                        }
                    }

                    // The target user's profile is checked only when the session has already
                    // blocked the action.
                    if (!allowNotCheckedUsers && new AuthorizeBase(usr).getPublicProfile().hasFeature(64))
                        allowNotCheckedUsers = true;
                    if (!allowNotCheckedUsers) {
                        // actions stay available for users we already chat with
                        allowed = new ChatRoomDao()
                                .findRecordsByKey(usr.getUserId()).size() > 0;
                    } else
                        allowed = allowNotCheckedUsers;
                } catch (Exception ex) {
                    // An exception leaves allowed equal to the value reached so far. A failure
                    // before any restriction was read therefore allows the action.
                    AppLog.log(ex);
                    allowed = allowNotCheckedUsers;
                }
                // Any refusal opens one restriction dialog. While restrictDialog is non-null,
                // later checks return false without showing another.
                if (!allowed) {
                    restrictDialog = DialogFactory.create(activity,
                            AppUtils.getStringById(R.string.action_restricted), msg, AppUtils
                                    .getStringById(R.string.ok), null, null, null, null, null
                    );
                    restrictDialog.setDismissListener(new ResetDialogDismissListener(this));
                }
            }
        }
        return allowed;
    }

    @Override
    public int getTabId() {
        return ChatTabType.FIND_PALS.ordinal();
    }

    private int resetId = -1;

    private boolean isPlayMode() {
        return mode == 1;
    }

    @Override
    public void onClick(View v) {
        // The filter, back and refresh buttons are matched by view id, and the dialog buttons by
        // the ids stored in getFilterDialog.
        if (v.getId() == filterButton.getId()) {     // filter button
            showFilterDialog();
        } else if (v.getId() == backBtn.getId()) {
            if (changeListener != null) {
                changeListener.onChanged(this, 0, null);
            }
        } else if (v.getId() == applyId) {
            //обрабатываем нажатие по кнопке apply в фильтре
            if (findPalSettingsController != null) {
                // Apply builds a filter from the form and logs it. It records the text in the
                // search history when the server enables that. It searches only if the new filter
                // differs from the stored one, and in that case it first stores the filter, stamps
                // its reload time and updates the icon.
                pageOffset = 0;
                UserFilter filter = findPalSettingsController.buildFilter();
                trackFindAction(filter, "From Form");
                if (AppPreferences.instance.getServerSettings().isSearchHistoryEnabled())
                    findPalSettingsController.getSearchHistory().search(filter.getText());

                if (!AppUtils.getProgramController().getDataHolder().getHolder().getFilter().matches(filter)) {
                    AppUtils.getProgramController().getDataHolder().getHolder().setFilter(filter);
                    filter.setLastReload(System.currentTimeMillis());
                    updateSearchIcon(filter);
                    startSearch(filter, 20, pageOffset, true);
                }
            }
        } else if (v.getId() == resetId) {
            if (findPalSettingsController != null) {
                //обрабатываем нажатие по кнопки reset в фильтре
                findPalSettingsController.reset();
                updateSearchIcon(findPalSettingsController.buildFilter());
            }
        } else if (v.getId() == refreshButton.getId()) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("Action", "Reload manual");
            AnalyticsTracker.logEventWithParams("Action Find Pals", map);
            // Logs the manual reload before reloadPals, so the event is recorded even when a
            // running search makes the reload a no-op.
            reloadPals();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The placeholder drawables are stored under keys -1, -2 and -3 in placeholderImages,
        // which runSearch passes to each LoadPalsTask. The casts need bitmap-backed resources.
        findUserReceiver = new FindUserBroadcastReceiver(this);
        Activity activity = getActivity();
        if (activity != null) {
            Resources resources = activity.getResources();
            Drawable drawable = resources.getDrawable(R.drawable.blank_portrait);
            placeholderImages.putDefaultDrawable(-1, (BitmapDrawable) drawable);
            placeholderImages.putDefaultDrawable(-2, (BitmapDrawable) resources.getDrawable(R.drawable.ic_flag_us));
            placeholderImages.putDefaultDrawable(-3, (BitmapDrawable) resources.getDrawable(R.drawable.ic_flag_ru));
        }
    }

    @Override
    public Loader<PrivacyData> onCreateLoader(int source, Bundle bundle) {
        // The loader id is a SearchFilter ordinal. Categories other than the two listed get a null
        // loader.
        SearchFilter categoryType = SearchFilter.values()[source];
        Loader<PrivacyData> loader = null;
        switch (categoryType) {
            case AGE_GROUP:
            case LAST_SEEN_GROUP:
                loader = new PrivacyLoader(getActivity(), categoryType);
                break;
        }
        return loader;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before getView, which inflates with this inflater and builds the adapter with
        // this context.
        this.inflater = inflater;
        this.context = inflater.getContext();
        return this.getView();
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        applyLoadedData(loader, (PrivacyData) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes onResume's registrations: profileReceiver on the application context and
        // findUserReceiver on the activity.
        LocalBroadcastManager.getInstance(AppUtils.getContext()).unregisterReceiver(profileReceiver);
        Activity activity = getActivity();
        if (activity != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(findUserReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(AppUtils.getContext()).registerReceiver(profileReceiver,
                ReceiverProfile.getIntentFilter());

        Map<String, String> map = new HashMap<String, String>();
        if (source == 0)
            map.put("From", "Top Right +");
        else if (source == 2)
            map.put("From", "Add Chat Button");
        AnalyticsTracker.logEventWithParams("Show Find Pals", map);

        if (getActivity() != null)
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(findUserReceiver, findUserReceiver.getFilter());

        UserFilter filter = AppUtils.getProgramController().getDataHolder().getHolder().getFilter();
        // A filter counts as default when it matches a newly constructed UserFilter.
        boolean isDefaultFilter = filter.matches(new UserFilter());
        // On the first resume after inflation, a non-default filter is searched as outdated, while
        // the default filter may be served from cache.
        if (!searchInProgress && initialLoadPending) {
            pageOffset = 0;
            filter.setLastReload(System.currentTimeMillis());
            AppUtils.getProgramController().getDataHolder().getHolder().setFilter(filter);
            startSearch(filter, 20, pageOffset, !isDefaultFilter);
        }

        //устанавливаем иконку фильтра
        if (!isDefaultFilter)
            filterButton.setImageBitmap(
                    ImageUtils.tintBitmap(
                            NaviButtonRenderer.INSTANCE.getNaviColor(isPlayMode() ? MainTab.PLAY : MainTab.CHAT, true),
                            255, ImageUtils.loadResourceBitmap(R.drawable.ic_pals_search_white)
                    )
            );
        else
            filterButton.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_pals_search_white));

        initialLoadPending = false;

        if (pendingSearchClick) {
            // performClick goes through onClick to showFilterDialog.
            filterButton.performClick();
            pendingSearchClick = false;
        }
    }

    private void showProgress() {
        // The stub is inflated only once, because a ViewStub can be inflated a single time. Later
        // calls reuse the stored view and animator.
        if (progressView == null) {
            progressView = progressStub.inflate();
            progressAnimator = (ControlSpriteAnimator) progressView.findViewById(R.id.progress);
            progressAnimator.setProgressStyle(progressAnimator.createDefaultStyle());
        }
        progressView.setVisibility(View.VISIBLE);
        progressAnimator.start();
    }

    private void hideProgress() {
        if (progressView != null)
            progressView.setVisibility(View.GONE);
    }

    void setLoading(boolean loading) {
        if (loading)
            showProgress();
        else
            hideProgress();
    }
    @Override
    public void onComplete() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }
    @Override
    public void onProgress(int progress) {
        // Load category on demand
        SearchFilter categoryId = SearchFilter.values()[progress];
        if (loadersGroup.contains(categoryId)) {
            LoaderManager loaderManager = getLoaderManager();
            if (loaderManager != null) {
                Loader<PrivacyData> loader = loaderManager.initLoader(progress, null, this);
                loader.forceLoad();
            }
        }
    }

    /**
     * Null results are ignored. Otherwise the data is copied into privacyData and, when the form
     * exists, pushed into it.
     */
    public void applyLoadedData(Loader<PrivacyData> loader, PrivacyData loadedData) {
        if (loadedData != null) {
            loadedData.copyTo(privacyData);
            applyFilterData(findPalSettingsController, privacyData);
        }
    }

    @Override
    public void setMessageListener(ItemChangeListener listener) {
        this.changeListener = listener;
    }

    @Override
    public void setSelection(Object selectionData) {

    }

    public void updateSearchIcon(UserFilter filter) {
        // Compares against a new default UserFilter, so a form that has just been reset shows the
        // plain icon.
        if (!filter.matches(new UserFilter())) {
            filterButton.setImageBitmap(
                    ImageUtils.tintBitmap(
                    NaviButtonRenderer.INSTANCE.getNaviColor(isPlayMode() ? MainTab.PLAY : MainTab.CHAT, true),
                    255, ImageUtils.loadResourceBitmap(R.drawable.ic_pals_search_white)
            )
            );
        } else {
            filterButton.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_pals_search_white));
        }
    }
}
