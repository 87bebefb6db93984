/*
 * Drives the phrase-book input cell of a chat: a pack button, a horizontal list of that pack's
 * categories and a list of sub-items, shaped by the game state read from sessionInfo's syncer.
 * getView inflates the layout once, then initViews finds the views and reload wires the adapters
 * and listeners, calls endSession and runs updateState. updateState sets visibility and edit mode
 * from the state bits and may call syncSelection, which binds the game's pack to the button or
 * loads its categories. Loads go through SessionManager with sessionCallback. The helper listener
 * classes in this package read and write the package-visible fields, so requestPending,
 * pendingCategories, pendingReopen and popupShowing are state shared between them.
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
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.chat.ParticipantsHeader;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.tasks.DataRepository;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.LanguageManager;
import com.zenvitor.android.help_classes.LanguageResolver;
import com.zenvitor.android.help_classes.NamedValue;
import com.zenvitor.android.help_classes.PopupController;
import com.zenvitor.android.help_classes.imaging.UrlRequest;
import com.zenvitor.android.model.PhraseBookMode;
import com.zenvitor.android.model.TextDetail;
import com.zenvitor.android.phrases.CategoryItem;
import com.zenvitor.android.phrases.Pack;
import com.zenvitor.android.servers.phrasebook.SessionRequest;
import com.zenvitor.android.servers.session.SessionManager;
import com.zenvitor.android.servers.web.config.ServerConfig;
import com.zenvitor.android.ui.custom.ControlSpriteAnimator;
import com.zenvitor.android.ui.custom.ViewHudPanel;
import com.zenvitor.android.ui.dialogs.DialogBuilder;
import com.zenvitor.android.ui.dialogs.DialogFactory;
import com.zenvitor.android.ui.dialogs.PopupDialog;

import java.util.ArrayList;
import java.util.List;

public class PhraseBookInputController extends BaseCellController implements View.OnClickListener, SubItemListener {
    /**
     * Receiver of the cell's actions. Each use checks it for null, so the cell works without one
     * but forwards nothing.
     */
    ChatInputCallback listener;
    com.zenvitor.android.servers.messages.ChatManager sessionInfo;
    /**
     * Passed to every SessionManager request made here and by CategoryClickListener.
     */
    LanguageLoadCallback sessionCallback = new LanguageLoadCallback(this);
    private View rootView;
    View progressPanel;
    private ControlSpriteAnimator progressSpinner;
    boolean hasFocus;
    TextView levelText;
    ControlHorizontalList categoriesList;
    private RelativeLayout placeHolder;
    private View startStopPanel;
    private View hideActionsPanel;
    private TextView startStopButton;
    ListView subItemsList;
    View contentListPanel;
    AdapterCategorySubItems subItemsAdapter;
    TextView categoriesCountText;
    ImageBindingView phraseBookButton;
    /**
     * True until the first applySubItems. While true, initViews starts with the content list and
     * spinner hidden, and the first list is shown without animation.
     */
    private boolean hiddenInitially = true;
    private TextView listInfoText;
    PopupDialog popupDialog;
    /**
     * Keeps showPhraseBookPopup from building a second dialog; PopupDismissHandler clears it.
     */
    boolean popupShowing;
    /**
     * Set by PhraseBookPickerCallback on a language change; the next onSelectionChanged(false)
     * clears it and opens the picker again.
     */
    boolean pendingReopen;
    AdapterPhraseBooks phraseBookAdapter;
    private View dataPanel;
    private View tableScroll;
    private View catsActionPanel;
    private View progressCats;
    View retryButton;
    /**
     * Counts category requests sent by loadSubItems; the retry button's tag-2 path resets it to 0
     * before loading again.
     */
    int retryCount = 0;
    /**
     * Categories kept for a later apply by bind or syncSelection; PhraseBookListListener clears
     * them when a new pack is bound.
     */
    List<CategoryItem> pendingCategories;
    /**
     * When set, the next bind applies pendingCategories once and clears the flag.
     */
    boolean pendingRefresh = false;
    private View inviteAcceptButton;
    private View inviteDiscardButton;
    private View inviteGamePanel;

    /**
     * Passed to the listener as the phrase limit when the start button inserts a phrase.
     */
    int maxPhrases = 0;
    /**
     * Set by endSession. While true, loadSubItems and syncSelection do nothing and the action
     * buttons ignore clicks.
     */
    boolean sessionClosed = false;

    public PhraseBookInputController(Context context, ViewHudPanel hudPanel, com.zenvitor.android.servers.messages.ChatManager sessionInfo, PopupController popupController, boolean hidden) {
        super(context, hudPanel, popupController);
        this.sessionInfo = sessionInfo;
        this.hiddenInitially = hidden;
    }

    /**
     * Set when a sub-item load starts and cleared there when no pack is bound or sending throws.
     * While true, syncSelection starts no further load and the action buttons ignore clicks.
     */
    boolean requestPending = false;

    // The game's pack id (syncSelection compares it with the packs' ids), then its category id.
    final int getSelectedCategoryId() {
        return sessionInfo.getSyncer().getStartPage();
    }

    private int getSelectedItemId() {
        return sessionInfo.getSyncer().getStartOffset();
    }

    /**
     * Requests the bound pack's categories in the language resolved from the profile's native
     * language, and shows the loading state in the action panel. requestPending is set first, so
     * syncSelection starts no second load meanwhile. A button with no item throws inside the try
     * and ends like a missing pack, apart from the log entry. retryCount grows only when the
     * request was sent without throwing.
     */
    final void loadSubItems() {
        if (sessionClosed)
            return;
        requestPending = true;
        try {
            Pack selectedPack = phraseBookButton.getItem().getSource();
            if (selectedPack == null) {
                requestPending = false;
                return;
            }
            SessionRequest packRequest = new SessionRequest(selectedPack.getId(), LanguageResolver.resolveLanguage(getWebClient().getShortName(), selectedPack));
            setActionPanelState(true, false);
            SessionManager.loadCategories(packRequest, sessionCallback);
            ++retryCount;
        } catch (Exception ex) {
            requestPending = false;
            AppLog.log(ex);
        }
    }

    void setItems(List<NamedValue> items, boolean animate) {
        setItemsAt(items, animate, -1);
    }

    /**
     * A startIndex of -1 means no start position, so the entries are set without an index.
     */
    private void setItemsAt(List<NamedValue> items, boolean animate, int startIndex) {
        if (startIndex == -1) {
            categoriesList.setEntries(items, animate);
        } else {
            categoriesList.setEntries(items, animate, startIndex);
        }
    }

    /**
     * conversationMode shows the data panel and requestMode shows the invite panel. Without
     * conversation mode, the content list height is the list height plus the table control height;
     * with it, the list height alone. Visibility and layout params are set only when they differ,
     * which avoids extra layout passes.
     */
    private void updateVisibility(boolean conversationMode, boolean requestMode) {
        int inputVis = conversationMode ? View.VISIBLE : View.GONE;
        int invitePanelVis = requestMode ? View.VISIBLE : View.GONE;

        if (dataPanel.getVisibility() != inputVis) {
            dataPanel.setVisibility(inputVis);
        }

        if (inviteGamePanel.getVisibility() != invitePanelVis) {
            inviteGamePanel.setVisibility(invitePanelVis);
        }

        int height;
        if (!conversationMode) {
            height = (int) (AppUtils.getProgramController().getResources().getDimension(R.dimen.category_items_list_height) + AppUtils.getProgramController().getResources().getDimension(R.dimen.chat_tablecontrolheight));
        } else {
            height = (int) AppUtils.getProgramController().getResources().getDimension(R.dimen.category_items_list_height);
        }
        if (contentListPanel.getHeight() != height) {
            ViewGroup.LayoutParams params = contentListPanel.getLayoutParams();
            params.height = height;
            contentListPanel.setLayoutParams(params);
        }
    }

    /**
     * Wraps each category as a NamedValue named by its text and records the list index of the
     * first category whose id equals the game's selected item id. For example, ids 7, 9, 9 with a
     * selected id of 9 give listPosition 1. Returns whether that category was found; syncSelection
     * requests fresh categories when it was not.
     */
    boolean applySubItems(List<CategoryItem> categories) {
        List<NamedValue> items = new ArrayList<>();
        int selected = getSelectedItemId();
        int listPosition = -1;
        for (CategoryItem item : categories) {
            if (listPosition == -1 && selected == item.getId()) {
                listPosition = items.size();
            }
            items.add(new NamedValue(item.getText(), item));
        }

        boolean handledAuto = false;
        if (listener != null) {
            // With no match, the entries are set before the listener is asked, so the list is
            // filled even though the handled branch below then sets nothing.
            if (listPosition == -1) {
                setItemsAt(items, false, listPosition);
            }
            handledAuto = listener.canHandle(dataPanel, phraseBookButton.getImageView(), tableScroll);
        }

        // If the listener handles the panel, the list is hidden unless the game's category is
        // found: selecting it shows the list again (CategoryClickListener). The first apply shows it
        // unanimated, and later applies animate it. The first two branches also end the progress
        // through onSelectionChanged(false).
        if (handledAuto) {
            hiddenInitially = false;
            contentListPanel.setVisibility(View.GONE);
            if (listPosition != -1)
                setItemsAt(items, false, listPosition);
            onSelectionChanged(false);
        } else if (hiddenInitially) {
            hiddenInitially = false;
            setItemsAt(items, false, listPosition);
            onSelectionChanged(false);
        } else {
            setItemsAt(items, true, listPosition);
        }

        return listPosition >= 0;
    }

    private void setStartButtonVisible(boolean visible) {
        int vis = visible ? View.VISIBLE : View.GONE;
        if (startStopButton.getVisibility() != vis) {
            startStopButton.setVisibility(vis);
        }
    }

    /**
     * Progress takes precedence when both flags are true. The retry state also hides the content
     * list.
     */
    final void setActionPanelState(boolean showprogress, boolean showretry) {
        if (!showprogress && !showretry) {
            catsActionPanel.setVisibility(View.GONE);
        } else {
            catsActionPanel.setVisibility(View.VISIBLE);
            if (showprogress) {
                progressCats.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.GONE);
            } else {
                retryButton.setVisibility(View.VISIBLE);
                progressCats.setVisibility(View.GONE);
                contentListPanel.setVisibility(View.GONE);
            }
        }
    }

    private void setStartStopState(boolean canStart) {
        // The tag caches the last canStart. A null tag on the first call always applies the style,
        // and later calls restyle only on a change.
        if (startStopButton.getTag() == null || (boolean) startStopButton.getTag() != canStart) {
            startStopButton.setBackgroundResource(canStart ? R.drawable.btn_chat_green : R.drawable.btn_chat_red);
            startStopButton.setText(canStart ? R.string.start : R.string.end);
            startStopButton.setTag(canStart);
        }
    }

    private void setHideActionsVisible(boolean visible) {
        int vis = visible ? View.VISIBLE : View.GONE;
        if (hideActionsPanel.getVisibility() != vis) {
            hideActionsPanel.setVisibility(vis);
        }
    }

    /**
     * The order matters. Progress is shown first and the pack button is enabled. setupListeners
     * recreates subItemsAdapter, which updateState then uses. endSession marks the session closed
     * and requests the phrase-book list before the state is applied.
     */
    final void reload() {
        onSelectionChanged(true);
        phraseBookButton.setEnabledState(true);
        setupListeners();
        endSession();
        updateState();
    }

    /**
     * The exact values 0, 32 and 1 are tested before the bit tests, and bit 2 wins over bit 16.
     * For example, 6 (bits 2 and 4) hides the hide-actions panel in the third branch. 20 (bits 16
     * and 4) shows both panels in the last branch. A state such as 4 that matches no branch
     * changes nothing.
     */
    private void updateState() {
        // the game state is read as a bit mask
        int state = getGameState();

        if (state == 0) {
            updateVisibility(false, false);
            setHideActionsVisible(true);
            setStartStopState(false);
            setStartButtonVisible(false);
            subItemsAdapter.setEditMode(true, null);
        } else if (state == 32) {
            setHideActionsVisible(true);
            subItemsAdapter.setEditMode(true, getAvailableItems());
        } else if (state == 1) {
            subItemsAdapter.setEditMode(true, null);
            updateVisibility(true, false);
            setHideActionsVisible(false);
            setStartStopState(true);
            setStartButtonVisible(true);
        } else if ((state & 2) == 2) {
            subItemsAdapter.setEditMode(false, getAvailableItems());
            syncSelection();
            updateVisibility(false, false);
            if ((state & 4) == 4) {
                setHideActionsVisible(false);
            } else {
                setHideActionsVisible(true);
            }
            setStartStopState(false);
            setStartButtonVisible(true);
        } else if ((state & 16) == 16) {
            subItemsAdapter.setEditMode(true, getAvailableItems());
            syncSelection();
            if ((state & 4) == 4) {
                updateVisibility(true, true);
                setStartButtonVisible(false);
                setHideActionsVisible(false);
            } else {
                updateVisibility(false, false);
                setStartButtonVisible(true);
                setHideActionsVisible(true);
            }
            setStartStopState(false);
        }
    }

    /**
     * Brings the cell in line with the game. If the bound pack's id differs from the game's pack
     * id, the matching pack from the adapter is bound, and PhraseBookListListener.onBind then
     * loads its categories. If the adapter has no packs or none matches, endSession is called. If
     * the pack already matches, categories are applied or loaded, unless a load is pending or the
     * game's category is already selected.
     */
    private void syncSelection() {
        int catId = getSelectedCategoryId();
        Pack pack = getSelectedPhraseBook();
        // A non-positive id means the game has no pack yet.
        if (catId <= 0)
            return;
        if (sessionClosed)
            return;
        if (pack == null || pack.getId() != catId) {
            List<ParticipantsHeader> packs = phraseBookAdapter.getPhraseBooks();
            if (packs == null || packs.isEmpty()) {
                endSession();
                return;
            }
            ParticipantsHeader selectedPack = null;
            for (ParticipantsHeader container : packs) {
                if (container.getSource().getId() == catId) {
                    selectedPack = container;
                    break;
                }
            }
            if (selectedPack == null) {
                endSession();
                return;
            }
            phraseBookButton.bind(selectedPack);
        } else {
            int selectedItemId = getSelectedItemId();
            if (selectedItemId <= 0 || requestPending)
                return;
            CategoryItem currentItem = getSelectedItem();
            if (currentItem != null && currentItem.getId() == selectedItemId)
                return;

            if (pendingCategories != null && !pendingCategories.isEmpty()) {
                // A false result means the game's category is not among the kept categories, so
                // fresh ones are requested.
                if (!applySubItems(pendingCategories)) {
                    loadSubItems();
                }
            } else {
                loadSubItems();
            }
        }
    }

    /**
     * getView assigns rootView before calling this, so each getView() lookup here returns the
     * inflated layout instead of inflating again.
     */
    private void initViews() {
        phraseBookButton = new ImageBindingView((ImageView) getView().findViewById(R.id.btnPhrasebookList));
        categoriesList = (ControlHorizontalList) getView().findViewById(R.id.listCategories);
        hideActionsPanel = getView().findViewById(R.id.pnlHideActions);
        inviteGamePanel = getView().findViewById(R.id.pnlInviteGame);
        inviteAcceptButton = getView().findViewById(R.id.btnInviteAccept);
        inviteDiscardButton = getView().findViewById(R.id.btnInviteDiscard);
        levelText = (TextView) getView().findViewById(R.id.txtLevel);
        startStopButton = (TextView) getView().findViewById(R.id.btnStartStop);
        dataPanel = getView().findViewById(R.id.pnlData);
        tableScroll = getView().findViewById(R.id.tableScroll);
        subItemsList = (ListView) getView().findViewById(R.id.lvCategorySubItems);
        placeHolder = (RelativeLayout) getView().findViewById(R.id.placeHolder);
        startStopPanel = getView().findViewById(R.id.pnlStartStop);
        catsActionPanel = getView().findViewById(R.id.pnlCatsAction);
        progressCats = catsActionPanel.findViewById(R.id.progressCats);
        retryButton = catsActionPanel.findViewById(R.id.btnRetryLoadCats);
        contentListPanel = getView().findViewById(R.id.pnlContentList);
        categoriesCountText = (TextView) getView().findViewById(R.id.txtPhrasebookCategoriesCount);
        listInfoText = (TextView) getView().findViewById(R.id.txtListInfo);

        catsActionPanel.setBackgroundResource(R.drawable.skin_back_white_transparency);
        retryButton.setOnClickListener(this);
        // onClick acts only on tags 1 and 2, so a tag of 0 makes the retry button inert.
        retryButton.setTag(0);

        hideListInfo();

        setActionPanelState(false, false);

        subItemsProgress = (ControlSpriteAnimator) getView().findViewById(R.id.prgrsLvCategorySubItems);
        subItemsProgress.setProgressStyle(subItemsProgress.createDefaultStyle());

        progressPanel = getView().findViewById(R.id.pnlProgress);
        progressPanel.setBackgroundResource(R.drawable.skin_back_white_transparency);
        progressSpinner = (ControlSpriteAnimator) progressPanel.findViewById(R.id.progress);
        progressSpinner.setProgressStyle(progressSpinner.createDefaultStyle());
        // The spinner starts running here; when the cell begins hidden, it is stopped and hidden
        // again just below.
        progressSpinner.start();

        if (hiddenInitially) {
            contentListPanel.setVisibility(View.GONE);
            progressSpinner.setVisibility(View.GONE);
            progressSpinner.stop();
        }
    }

    ControlSpriteAnimator subItemsProgress;

    /**
     * Does nothing before setupListeners has created the adapter, while a popup is open, or
     * without a current activity. popupShowing is set before the dialog is built. The picker
     * preselects the bound pack and the context texts and gets one cancel button. Its callback and
     * dismiss handler update the shared popup fields.
     */
    final void showPhraseBookPopup() {
        Activity activity = AppUtils.getProgramController().getCurrentActivity();
        if (phraseBookAdapter == null || popupShowing || activity == null)
            return;

        popupShowing = true;
        PhrasebookListController controller = new PhrasebookListController(activity, phraseBookAdapter);
        controller.setSelectedItem(new ParticipantsHeader(phraseBookButton.getItem().getSource()).setImageLoader(phraseBookAdapter.getImageCache()));
        controller.setSelectedIds(sessionInfo.getContextTexts());
        controller.setListener(new PhraseBookPickerCallback(this));
        DialogBuilder popupDialogBuilder = new DialogBuilder(getContext());
        popupDialogBuilder.setContentView(controller.getView());
        popupDialogBuilder.setButton(1, getContext().getString(R.string.cancel), null);
        popupDialog = DialogFactory.create(activity, popupDialogBuilder);
        popupDialog.setOnDismissListener(new PopupDismissHandler(this));
    }

    /**
     * Language config of the signed-in profile's primary native language (as PhrasebookInputControl
     * does).
     */
    final ServerConfig getWebClient() {
        return DataRepository.getLanguage(Authorizer.getSession().getPublicProfile().getPrimaryNativeLanguage().getLocale());
    }

    private void setupListeners() {
        startStopButton.setOnClickListener(this);

        inviteDiscardButton.setOnClickListener(this);
        inviteAcceptButton.setOnClickListener(this);

        // Recreated on each reload, so it picks up the profile's current native-language config.
        phraseBookAdapter = new AdapterPhraseBooks(AppUtils.getContext(), getWebClient());
        phraseBookButton.setListener(new PhraseBookListListener(this));

        subItemsAdapter = new AdapterCategorySubItems(context, hudPanel, this, sessionInfo, placeHolder, subItemsList);
        subItemsList.setHorizontalScrollBarEnabled(false);
        subItemsList.setAdapter(subItemsAdapter);
        categoriesList.setListener(new CategoryClickListener(this));
    }

    private int getMaxPhrases() {
        return maxPhrases;
    }

    final void hideListInfo() {
        listInfoText.setVisibility(View.GONE);
    }

    /**
     * Acts only on a VISIBLE panel, while showProgress acts only on a GONE one, so an INVISIBLE
     * panel is left alone by both.
     */
    void hideProgress() {
        if (progressPanel.getVisibility() == View.VISIBLE) {
            progressPanel.setVisibility(View.GONE);

            progressSpinner.setVisibility(View.GONE);
            progressSpinner.stop();
        }
    }

    private void showProgress() {
        if (progressPanel.getVisibility() == View.GONE) {
            progressPanel.setVisibility(View.VISIBLE);

            progressSpinner.setVisibility(View.VISIBLE);
            progressSpinner.start();
        }
    }

    /**
     * The phrase books are requested for the app's language through sessionCallback.
     */
    private void endSession() {
        sessionClosed = true;
        SessionManager.requestPhrasebooks(LanguageManager.getLanguage(), sessionCallback);
    }

    private Pack getSelectedPhraseBook() {
        // Null when nothing is bound to the button.
        return phraseBookButton.getItem() != null ? phraseBookButton.getItem().getSource() : null;
    }

    private CategoryItem getSelectedItem() {
        NamedValue value = categoriesList.getSelectedEntry();
        // Null unless the selected entry holds a CategoryItem.
        return value != null && value.getValue() instanceof CategoryItem ? (CategoryItem) value.getValue() : null;
    }

    private List<TextDetail> getAvailableItems() {
        return sessionInfo.getSyncer().getModes();
    }

    private int getGameState() {
        return sessionInfo.getSyncer().getMode();
    }

    @Override
    public void onSubItemSelected(int mode) {
        if (listener != null)
            listener.setMode(mode);
    }

    @Override
    public void onActionsShown(View focusedView, View actionPanel, View secondaryActionPanel) {
        if (listener != null)
            listener.isHandled(focusedView, actionPanel, secondaryActionPanel);
    }

    public void setListener(ChatInputCallback listener) {
        this.listener = listener;
    }

    /**
     * Fills the request with the bound pack's icons and main locale before passing it on, which
     * requires a pack to be bound.
     */
    @Override
    public void onImageRequested(UrlRequest request) {
        if (listener != null) {
            Pack p = phraseBookButton.getItem().getSource();
            request.thumb = p.getIcon();
            request.preview = p.getIcon2x();
            request.lang = p.getMainLocale();
            listener.onInputResult(request);
        }
    }

    /**
     * True starts the full-panel progress. False ends it and, if a language change asked for it,
     * reopens the picker. applySubItems and the helper listeners use false as the signal that
     * loading has finished.
     */
    @Override
    public void onSelectionChanged(boolean initial) {
        if (initial)
            showProgress();
        else {
            hideProgress();
            if (pendingReopen) {
                pendingReopen = false;
                showPhraseBookPopup();
            }
        }
    }

    @Override
    public void bind(boolean animate, Object arg) {
        hasFocus = true;
        subItemsList.requestFocus();
        if (pendingRefresh) {
            pendingRefresh = false;
            if (pendingCategories != null) {
                applySubItems(pendingCategories);
            }
        }
    }

    @Override
    public void onActionsHidden(View scrollView, View hideView, View showView) {
        if (listener != null)
            listener.layoutViews(scrollView, hideView, showView);
    }

    /**
     * Returns true when a sub-item is checked. Otherwise it returns what clearSelection reports,
     * so a call can clear the category selection as a side effect. The result of super.isSelected
     * is discarded.
     */
    @Override
    public boolean isSelected() {
        super.isSelected();
        boolean selected = subItemsAdapter != null ? subItemsAdapter.isAnyChecked() : false;
        if (!selected) {
            selected = categoriesList.clearSelection();
        }
        return selected;
    }

    /**
     * Drops focus and any pending reopen and stops the spinner. Releasing view holders needs the
     * adapter, which exists only after setupListeners.
     */
    @Override
    public void refresh() {
        hasFocus = false;
        pendingReopen = false;
        progressSpinner.stop();
        if (subItemsAdapter != null) {
            subItemsAdapter.releaseViewHolders();
        }
    }

    @Override
    public View getView() {
        // Inflates and sets up once. The root starts GONE, and reload runs the first state update.
        if (rootView == null) {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.control_chatgameinputphrasebook, null);
            rootView.setVisibility(View.GONE);
            initViews();
            reload();
        }
        return rootView;
    }

    @Override
    public PhraseBookMode getHolder() {
        return PhraseBookMode.PHRASE_BOOK;
    }

    @Override
    public void onClick(View sender) {
        if (sender.getId() == retryButton.getId()) {
            // Tag 1 resets the tag and reloads the whole cell. Tag 2 resets the retry count and
            // reloads only the categories.
            if ((int) retryButton.getTag() == 1) {
                retryButton.setTag(0);
                setActionPanelState(true, false);
                reload();
            } else if ((int) retryButton.getTag() == 2) {
                retryButton.setTag(0);
                setActionPanelState(true, false);
                retryCount = 0;
                loadSubItems();
            }
        } else if (sender.getId() == startStopButton.getId()) {
            if (!requestPending && !sessionClosed && listener != null && startStopButton.getTag() != null) {
                if ((boolean) startStopButton.getTag()) {
                    listener.insertPhraseAt(getSelectedPhraseBook(), getSelectedItem(), getMaxPhrases());
                } else {
                    listener.onHidden();
                }
            }
        } else if (sender.getId() == inviteAcceptButton.getId()) {
            if (!sessionClosed && !requestPending && listener != null) {
                listener.insertPhrase(getSelectedPhraseBook(), getSelectedItem());
            }
        } else if (sender.getId() == inviteDiscardButton.getId()) {
            if (!sessionClosed && !requestPending && listener != null)
                listener.onShown();
        }
    }

    /**
     * Does nothing before setupListeners has created the adapter.
     */
    public void refreshPhraseBooks() {
        if (phraseBookAdapter != null) {
            phraseBookAdapter.refresh();
        }
    }

    public void refreshState() {
        updateState();
    }

    @Override
    public void onClear() {

    }
}
