/*
 * Runs the chat's phrasebook input panel: a button that picks a phrasebook pack, a category list,
 * a list of phrases for the chosen category or search, and progress and retry indicators.
 * createView inflates the layout once and calls reload, which shows progress, rebuilds the
 * adapters and listener objects, and requests the phrasebook list. Most server requests here pass
 * the one shared sessionCallback, while helper classes in this package read and write the
 * package-visible fields directly. onSelectionChanged(false) is the common end point: it hides the
 * progress panel and reopens a chooser dialog left pending by a language change.
 */
package com.zenvitor.android.controllers;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.adapters.AdapterCategorySubItems;
import com.zenvitor.android.adapters.AdapterPhraseBooks;
import com.zenvitor.android.adapters.SubItemListener;
import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.LanguageManager;
import com.zenvitor.android.help_classes.LanguageResolver;
import com.zenvitor.android.help_classes.NamedValue;
import com.zenvitor.android.help_classes.PopupController;
import com.zenvitor.android.help_classes.tasks.DataRepository;
import com.zenvitor.android.help_classes.imaging.UrlRequest;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.chat.ParticipantsHeader;
import com.zenvitor.android.model.ChatInputType;
import com.zenvitor.android.phrases.BaseItem;
import com.zenvitor.android.phrases.CategoryItem;
import com.zenvitor.android.phrases.Pack;
import com.zenvitor.android.servers.messages.ChatManager;
import com.zenvitor.android.servers.phrasebook.SessionRequest;
import com.zenvitor.android.servers.session.SessionManager;
import com.zenvitor.android.servers.web.config.ServerConfig;
import com.zenvitor.android.ui.custom.ControlSpriteAnimator;
import com.zenvitor.android.ui.custom.ViewHudPanel;
import com.zenvitor.android.ui.custom.ViewVisibility;
import com.zenvitor.android.ui.dialogs.DialogBuilder;
import com.zenvitor.android.ui.dialogs.DialogFactory;
import com.zenvitor.android.ui.dialogs.PopupDialog;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhrasebookInputControl extends BaseInputController implements View.OnClickListener, SubItemListener {

    /**
     * When true, findViews starts with the content list and sprite hidden. The first
     * showCategories call that the listener does not restore then sets the entries and ends
     * progress. After any showCategories call the flag is false.
     */
    private boolean autoLoad = true;

    private View phrasebookView;
    ChatManager session;
    PanelCallback listener;
    ImageBindingView favoriteButton;
    private RelativeLayout placeHolder;
    View actionHeader;
    private View dataPanel;
    private View actionPanelHolder;
    ControlTableList categoryList;
    View contentList; //время от времени может быть GONE
    private View categoryActionPanel;
    ListView subItemsList;
    private View categoriesProgress;
    View retryButton;
    ControlSpriteAnimator subItemsProgress;
    View progressPanel;
    private ControlSpriteAnimator progressSprite;
    TextView categoriesCount;
    private TextView infoText;
    PopupDialog dialog;
    View favoriteView;
    SearchBoxController searchView;
    AdapterPhraseBooks phraseBookAdapter;
    String searchText;
    /**
     * True from the moment showPhraseBookDialog begins until PhrasebookDialogDismissListener
     * resets it, which blocks a second dialog.
     */
    boolean dialogShowing;
    /**
     * Set by PhrasebookCallbacks on a language change and consumed once by
     * onSelectionChanged(false). onClose cancels it.
     */
    boolean pendingDialog;
    boolean visible;
    /**
     * Counts favorite category retries: the retry button resets it to 0 and each retryFavorite
     * call adds one.
     */
    int retryCount = 0;

    /**
     * Categories kept for a later onShow, which displays them only while waitingResults is true.
     * FavoriteLoadCallback drops them when a new phrasebook is bound.
     */
    List<CategoryItem> pendingItems;
    boolean waitingResults = false;

    final Comparator<BaseItem> itemComparator = new SubItemComparator(this);

    /**
     * Shared reply handler passed to most SessionManager and phrase requests in this package.
     */
    PhraseLoadCallback sessionCallback = new PhraseLoadCallback(this);

    AdapterCategorySubItems subItemsAdapter;

    public PhrasebookInputControl(Context context, ViewHudPanel panel, ChatManager session, PopupController helper, boolean autoLoad) {
        super(context, panel, helper);
        this.session = session;
        this.autoLoad = autoLoad;
    }

    //Methods
    void loadFavorite(Pack favorite, PhraseLoadCallback callback) {
        // The pack's main locale is appended to the session's context texts. The request also
        // carries the language resolved from the user's native-language config against the pack.
        List<String> texts = session.getContextTexts();
        texts.add(favorite.getMainLocale());

        SessionRequest request = new SessionRequest(favorite.getId(),
                LanguageResolver.resolveLanguage(createServerRequest().getShortName(), favorite))
                .withIds(texts);
        // The result goes to the given callback. That is either sessionCallback, or a
        // FavoriteRequestCallback that then loads categories.
        session.getPhraseManager().checkPhrase(request, callback);
    }

    void search(String text) {
        //Save used state
        if (!AppPreferences.instance.getSettings().isPbSearchOnce()) {
            AppPreferences.instance.getSettings().setPbSearchOnce(true);
            //GA
            Map<String, String> map = new HashMap<>();
            map.put("Action", "PB Search once");
            AnalyticsTracker.logEventWithParams("Action Chat", map);
        }

        //GA
        Map<String, String> map = new HashMap<>();
        map.put("Action", "PB Search");
        AnalyticsTracker.logEventWithParams("Action Chat", map);

        hideInfo();

        // When a helper exists, it is hidden and the sub-item list is shown at its fixed height so
        // the results have room.
        if (getHelper() != null) {
            getHelper().hide();
            setSubItemsVisible(false);
        }

        searchText = text;

        subItemsAdapter.setItems(new ArrayList<BaseItem>());
        subItemsProgress.setVisibility(View.VISIBLE);
        subItemsProgress.start();

        // Without a bound pack no search request is sent, and the adapter stays empty.
        Pack favorite = favoriteButton.getItem() != null ? favoriteButton.getItem().getSource() : null;
        if (favorite != null) {
            List<String> texts = session.getContextTexts();
            texts.add(favorite.getMainLocale());

            SessionRequest request = new SessionRequest(favorite.getId(), text,
                    LanguageResolver.resolveLanguage(createServerRequest().getShortName(), favorite),
                    texts.toArray(new String[texts.size()]));

            SessionManager.search(request, sessionCallback);
        }
    }

    /**
     * Wraps each CategoryItem in a NamedValue labelled by its text. It then picks one of three
     * paths, depending on whether the listener restored an earlier state and whether this is the
     * first load.
     */
    void showCategories(List<CategoryItem> items) {
        //update adapter
        List<NamedValue> list = new ArrayList<>();
        for (CategoryItem item : items) {
            NamedValue val = new NamedValue(item.getText(), item);
            list.add(val);
        }

        //send state to listener
        boolean restored = false;
        // When a listener exists, the entries are set first so that onPrepare sees the filled
        // list. Its boolean result says whether an earlier state was restored.
        if (listener != null) {
            categoryList.setEntries(list, true, true, false);
            restored = listener.onPrepare(dataPanel, favoriteButton.getImageView(), actionPanelHolder);
        }

        // Restored: the content list is hidden and progress ends. First load (autoLoad): the
        // entries are set with the last flag false and progress ends. Otherwise the entries are
        // set with the last flag true and the progress panel is left as it is.
        if (restored) {
            autoLoad = false;
            contentList.setVisibility(View.GONE);
            onSelectionChanged(false);
        } else if (autoLoad) {
            autoLoad = false;
            categoryList.setEntries(list, true, true, false);
            onSelectionChanged(false);
        } else {
            categoryList.setEntries(list, true, true, true);
        }
    }

    /**
     * (false, false) hides the whole action panel. Any call with loadingInProgress true shows the
     * spinner and hides retry, whatever retryVisible is. (false, true) shows retry, hides the
     * spinner and also hides the content list.
     */
    void setCategoriesState(boolean loadingInProgress, boolean retryVisible) {
        if (!loadingInProgress && !retryVisible) {
            categoryActionPanel.setVisibility(View.GONE);
        } else {
            categoryActionPanel.setVisibility(View.VISIBLE);
            if (loadingInProgress) {
                categoriesProgress.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.GONE);
            } else {
                retryButton.setVisibility(View.VISIBLE);
                categoriesProgress.setVisibility(View.GONE);
                contentList.setVisibility(View.GONE);
            }
        }
    }

    /**
     * hideInfo is its counterpart and is called at the start of most state changes.
     */
    void showInfo(String text) {
        infoText.setText(text);
        infoText.setVisibility(View.VISIBLE);
    }

    /**
     * true hides the sub-item list and lets the content list wrap its content. false shows the
     * sub-item list and fixes the content list height to the category_items_list_height dimension.
     * requestLayout applies the changed height.
     */
    void setSubItemsVisible(boolean rsVisible) {
        if (rsVisible) {
            hideInfo();

            subItemsList.setVisibility(View.GONE);

            contentList.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            contentList.requestLayout();
        } else {
            subItemsList.setVisibility(View.VISIBLE);

            contentList.getLayoutParams().height = AppUtils.getProgramController().getResources().getDimensionPixelOffset(R.dimen.category_items_list_height);
            contentList.requestLayout();
        }
    }

    /**
     * Progress is shown first, so that the onSelectionChanged(false) issued once loading completes
     * can close it. setupAdapters runs before the request, giving showPhraseBookDialog a
     * phraseBookAdapter for the current native language.
     */
    public final void reload() {
        onSelectionChanged(true);
        favoriteButton.setEnabledState(true);
        setupAdapters();
        loadCategories();
    }

    private void findViews() {
        // Each createView call here returns the already inflated phrasebookView, since createView
        // assigns it before calling findViews.
        favoriteButton = new ImageBindingView((ImageView) createView().findViewById(R.id.btnPhrasebookList));
        categoryList = (ControlTableList) createView().findViewById(R.id.listCategories);
        dataPanel = createView().findViewById(R.id.pnlData);
        actionPanelHolder = createView().findViewById(R.id.tableScroll);
        subItemsList = (ListView) createView().findViewById(R.id.lvCategorySubItems);
        placeHolder = (RelativeLayout) createView().findViewById(R.id.placeHolder);
        actionHeader = createView().findViewById(R.id.pnlActionHeader);
        actionHeader.setVisibility(View.GONE);
        categoryActionPanel = createView().findViewById(R.id.pnlCatsAction);
        categoriesProgress = categoryActionPanel.findViewById(R.id.progressCats);
        retryButton = categoryActionPanel.findViewById(R.id.btnRetryLoadCats);
        favoriteView = createView().findViewById(R.id.favoriteView);
        favoriteView.setVisibility(View.GONE);
        searchView = new SearchBoxController(this, createView().findViewById(R.id.searchView));
        contentList = createView().findViewById(R.id.pnlContentList);
        categoriesCount = (TextView) createView().findViewById(R.id.txtPhrasebookCategoriesCount);
        infoText = (TextView) createView().findViewById(R.id.txtListInfo);

        categoryActionPanel.setBackgroundResource(R.drawable.skin_back_white_transparency);
        retryButton.setOnClickListener(this);
        // Tag 0 means there is no retry target; onClick acts only on tags 1 and 2.
        retryButton.setTag(0);
        hideInfo();
        // Starts with the category action panel hidden and no info text.
        setCategoriesState(false, false);

        subItemsProgress = (ControlSpriteAnimator) createView().findViewById(R.id.prgrsLvCategorySubItems);
        subItemsProgress.setProgressStyle(subItemsProgress.createDefaultStyle());
        progressPanel = createView().findViewById(R.id.pnlProgress);
        progressPanel.setBackgroundResource(R.drawable.skin_back_white_transparency);

        //Animation container
        progressSprite = (ControlSpriteAnimator) progressPanel.findViewById(R.id.progress);
        progressSprite.setProgressStyle(progressSprite.createDefaultStyle());
        progressSprite.start();

        // With autoLoad, the content list and sprite start hidden, so the sprite started just
        // above is stopped again.
        if (autoLoad) { //скрываем первоначально
            contentList.setVisibility(View.GONE);
            progressSprite.setVisibility(View.GONE);
            progressSprite.stop();
        }
    }

    /**
     * Opens only when an adapter exists, no dialog is already up and an activity is current.
     * dialogShowing is set first, so repeated clicks cannot open a second dialog.
     */
    final void showPhraseBookDialog() {
        Activity activity = AppUtils.getProgramController().getCurrentActivity();
        if (phraseBookAdapter != null && !dialogShowing && activity != null) {
            dialogShowing = true;

            PhrasebookListController phrasebookListController = new PhrasebookListController(activity, phraseBookAdapter);
            // Marks the bound pack and the session's context texts as selected in the chooser;
            // this expects favoriteButton to hold an item.
            phrasebookListController.setSelectedItem(new ParticipantsHeader(favoriteButton.getItem().getSource()).setImageLoader(phraseBookAdapter.getImageCache()));
            phrasebookListController.setSelectedIds(session.getContextTexts());
            phrasebookListController.setListener(new PhrasebookCallbacks(this));

            DialogBuilder dialogBuilder = new DialogBuilder(getContext());
            dialogBuilder.setContentView(phrasebookListController.getView());
            dialogBuilder.setButton(1, getContext().getString(R.string.cancel), null);
            dialog = DialogFactory.showDialog(activity, dialogBuilder);
            dialog.setDismissListener(new PhrasebookDialogDismissListener(this));
        }
    }

    /**
     * Looks up the language config for the signed-in user's primary native language. Its short
     * name is what LanguageResolver combines with a pack.
     */
    final ServerConfig createServerRequest() {
        return DataRepository.getLanguage(Authorizer.getSession().getPublicProfile().getPrimaryNativeLanguage().getLocale());
    }

    private void setupAdapters() {
        // Rebuilt on each reload so the list follows the current native language. The button and
        // category listeners are created fresh as well.
        phraseBookAdapter = new AdapterPhraseBooks(AppUtils.getContext(), createServerRequest());
        favoriteButton.setListener(new FavoriteLoadCallback(this));
        subItemsAdapter = new AdapterCategorySubItems(context, panel, this, session, placeHolder, subItemsList);
        subItemsList.setHorizontalScrollBarEnabled(false);
        subItemsList.setAdapter(subItemsAdapter);
        categoryList.setListener(new CategoryListener(this));
    }

    /**
     * Reports "no favorite items" when no item or no pack is bound. Otherwise it starts the
     * spinner and checks the pack's phrases through the shared callback.
     */
    final void loadFavoriteSelected() {
        ParticipantsHeader item = favoriteButton.getItem();
        if (item == null) {
            showInfo(AppUtils.getContext().getString(R.string.no_favorite_items));
            return;
        }

        Pack source = item.getSource();
        if (source == null) {
            showInfo(AppUtils.getContext().getString(R.string.no_favorite_items));
            return;
        }

        subItemsProgress.setVisibility(View.VISIBLE);
        subItemsProgress.start();

        loadFavorite(source, sessionCallback);
    }

    //Public
    public void onRefresh() {
        // Does nothing until setupAdapters has built the phrasebook adapter.
        if (phraseBookAdapter != null)
            phraseBookAdapter.refresh();
    }

    //Override
    @Override
    public void onSubItemSelected(int count) {
        if (listener != null)
            listener.onStateChanged(count);
    }

    @Override
    public void onActionsShown(View dataPanel, View favoriteButton2, View actionPanelHolder2) {
        if (listener != null)
            listener.onActionsShown(dataPanel, favoriteButton2, actionPanelHolder2);
    }

    public void setListener(PanelCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onImageRequested(UrlRequest item) {
        if (listener != null) {
            // Fills the request's thumbnail, 2x preview and language from the bound pack before
            // passing it on, so a pack must be bound to the button.
            Pack pack = favoriteButton.getItem().getSource();
            item.thumb = pack.getIcon();
            item.preview = pack.getIcon2x();
            item.lang = pack.getMainLocale();
            listener.onItemSelected(item);
        }
    }

    @Override
    public void onSelectionChanged(boolean started) {
        // true shows the full progress panel. false hides it and, if a language change left
        // pendingDialog set, clears the flag and reopens the chooser once.
        if (started) {
            showProgress();
        } else {
            hideProgress();

            if (pendingDialog) {
                pendingDialog = false;
                showPhraseBookDialog();
            }
        }
    }

    @Override
    public void onShow(boolean immediate, Object data) {
        visible = true;
        // The sub-item list is shown at fixed height when the helper panel is hidden. Otherwise it
        // is hidden and the content list wraps its content.
        if (getHelper().getPanel() == ViewVisibility.HIDDEN)
            setSubItemsVisible(false);
        else
            setSubItemsVisible(true);

        subItemsList.requestFocus();

        // Categories that arrived while waitingResults was set are shown now. The flag is cleared
        // even when pendingItems is null.
        if (waitingResults) {
            waitingResults = false;
            if (pendingItems != null) {
                showCategories(pendingItems);
            }
        }
    }

    @Override
    public View createView() {
        // Built once. findViews must finish before reload, since reload uses the button, lists and
        // progress views that findViews looks up.
        if (phrasebookView == null) {
            phrasebookView = LayoutInflater.from(getContext()).inflate(R.layout.control_chatinputphrasebook, null);
            phrasebookView.setVisibility(View.GONE);

            findViews();
            reload();
        }
        return phrasebookView;
    }

    @Override
    public void onActionsHidden(View dataPanel, View favoriteButton2, View actionPanelHolder2) {
        if (listener != null)
            listener.onApply(dataPanel, favoriteButton2, actionPanelHolder2);
    }

    @Override
    public ChatInputType getInputType() {
        return ChatInputType.PHRASE_BOOK;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onClose() {
        visible = false;
        // Clearing pendingDialog stops a later onSelectionChanged(false) from reopening the
        // chooser after the panel has closed.
        pendingDialog = false;
        getHelper().hide();
        setSubItemsVisible(false);
        progressSprite.stop();
        if (subItemsAdapter != null)
            subItemsAdapter.releaseViewHolders();
    }

    @Override
    public boolean onBackPressed() {
        super.onBackPressed();

        //Check selected
        boolean accept = false;
        // Returns true if any sub-item is checked. Only when none is does it ask the category list
        // to clear its selection, and it returns that answer.
        if (subItemsAdapter != null) {
            //Remove selection
            accept = subItemsAdapter.isAnyChecked();
        }

        if (!accept)
            accept = categoryList.clearSelection();

        return accept;
    }

    @Override
    public void onAttach() {
        super.onAttach();
        // Attaching uses the wrapping layout without the sub-item list; onDetach below restores
        // the list at fixed height.
        setSubItemsVisible(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        setSubItemsVisible(false);
    }

    @Override
    public void onClick(View v) {
        // The tag is reset to 0 before either retry. Tag 1 retries the whole load through reload.
        // Tag 2 resets retryCount to 0 and retries only the favorite's categories, so
        // retryFavorite leaves the count at 1. Any other tag is ignored.
        if (v.getId() == retryButton.getId()) {
            if ((Integer) retryButton.getTag() == 1) { //категории
                retryButton.setTag(0);
                setCategoriesState(true, false);
                reload();
            } else if ((Integer) retryButton.getTag() == 2) //фавориты
            {
                retryButton.setTag(0);
                setCategoriesState(true, false);
                retryCount = 0;
                retryFavorite();
            }
        }
    }

    final void retryFavorite() {
        // Saves the pack id for the session, shows loading and requests the pack's categories
        // through sessionCallback. Any exception, such as one from an unbound button, is logged
        // and no request goes out.
        try {
            Pack source = favoriteButton.getItem().getSource();
            AppPreferences.instance.getSettings().setPhraseBookId(source.getId(), session.getSessionKey());
            SessionRequest request = new SessionRequest(source.getId(), LanguageResolver.resolveLanguage(createServerRequest().getShortName(), source));
            setCategoriesState(true, false);
            ++retryCount;
            SessionManager.loadCategories(request, sessionCallback);
        } catch (Exception e) {
            AppLog.log(e);
        }
    }

    final void hideInfo() {
        infoText.setVisibility(View.GONE);
    }

    void hideProgress() {
        // Both progress helpers check visibility first, so repeated calls neither restart nor
        // re-stop the sprite.
        if (progressPanel.getVisibility() == View.VISIBLE) {
            progressPanel.setVisibility(View.GONE);
            progressSprite.setVisibility(View.GONE);
            progressSprite.stop();
        }
    }

    private void showProgress() {
        if (progressPanel.getVisibility() == View.GONE) {
            progressPanel.setVisibility(View.VISIBLE);
            progressSprite.setVisibility(View.VISIBLE);
            progressSprite.start();
        }
    }

    private void loadCategories() {
        // Requests the phrasebook list for the app's current language, with the reply going to
        // sessionCallback.
        SessionManager.requestPhrasebooks(LanguageManager.getLanguage(), sessionCallback);
    }
}
