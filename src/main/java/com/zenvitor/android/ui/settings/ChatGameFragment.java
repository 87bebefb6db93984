/*
 * Runs a chat screen that ties a ChatManager to a list adapter, a sliding input panel, a heads-up
 * area and several background tasks. attachChat installs listeners and a message loader on the
 * chat and starts a backward load. restoreState hands a parameter bundle to a MessageLoadTask, and
 * onMessagesLoaded takes a MessageLoadResult with its options bundle, fills the adapter and
 * positions the list. Sending stickers, game items and images passes canSendMessage first, and
 * reporting is checked by canReport; both share one restriction dialog slot. onResume either
 * reuses an attached chat and loads forward, or clears the list and starts FriendsLoadTask;
 * onPause undoes the registrations.
 */
package com.zenvitor.android.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvitor.android.R;
import com.zenvitor.android.adapters.AdapterChatGame;
import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.chat.ChatAlertView;
import com.zenvitor.android.chat.DatedItem;
import com.zenvitor.android.chat.Item;
import com.zenvitor.android.chat.MessageItem;
import com.zenvitor.android.chat.NewMessagesLine;
import com.zenvitor.android.chat.ProgressHolder;
import com.zenvitor.android.chat.TextMessage;
import com.zenvitor.android.controllers.BaseCellController;
import com.zenvitor.android.controllers.ChatItemFactory;
import com.zenvitor.android.controllers.DifficultyParamsView;
import com.zenvitor.android.controllers.ImagePreviewController;
import com.zenvitor.android.controllers.PhraseBookInputController;
import com.zenvitor.android.controllers.ChatCellController;
import com.zenvitor.android.controllers.SmoothProgressController;
import com.zenvitor.android.controllers.TooltipManager;
import com.zenvitor.android.help_classes.ActionHandler;
import com.zenvitor.android.help_classes.ActionMirrorTracker;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.ImagePicker;
import com.zenvitor.android.help_classes.ItemChangeListener;
import com.zenvitor.android.help_classes.PopupController;
import com.zenvitor.android.help_classes.StringUtils;
import com.zenvitor.android.help_classes.TransitionAnimations;
import com.zenvitor.android.help_classes.crop.CropRequest;
import com.zenvitor.android.help_classes.imaging.ChatState;
import com.zenvitor.android.help_classes.imaging.StatusMessage;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.loaders.messages.MessageDirection;
import com.zenvitor.android.loaders.messages.MessageLoadResult;
import com.zenvitor.android.media.StreamTypeListener;
import com.zenvitor.android.model.PhraseBookMode;
import com.zenvitor.android.phrases.CategoryItem;
import com.zenvitor.android.phrases.Pack;
import com.zenvitor.android.servers.ExecutorPools;
import com.zenvitor.android.servers.central.User;
import com.zenvitor.android.servers.messages.ChatManager;
import com.zenvitor.android.servers.messages.ChatServiceFacade;
import com.zenvitor.android.servers.messages.ChatSession;
import com.zenvitor.android.servers.messages.PermissionFlags;
import com.zenvitor.android.servers.chatupdate.ChatGroupManager;
import com.zenvitor.android.servers.receivers.ReceiverProduct;
import com.zenvitor.android.servers.speech.SpeechTranslationService;
import com.zenvitor.android.servers.speech.TranslationCaller;
import com.zenvitor.android.playbackstats.PlaybackStatsUploader;
import com.zenvitor.android.ui.activities.ActivityChatRoom;
import com.zenvitor.android.ui.activities.ActivityPreviewProfile;
import com.zenvitor.android.ui.contextmenu.ItemPopupMenu;
import com.zenvitor.android.ui.custom.BlockingListView;
import com.zenvitor.android.ui.custom.ControlKeyboardDetector;
import com.zenvitor.android.ui.custom.ControlTextView;
import com.zenvitor.android.ui.custom.ProgressCallback;
import com.zenvitor.android.ui.custom.ScrollDirectionListener;
import com.zenvitor.android.ui.custom.ViewHudPanel;
import com.zenvitor.android.ui.custom.ViewVisibility;
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import com.zenvitor.android.ui.dialogs.DialogBuilder;
import com.zenvitor.android.ui.dialogs.DialogFactory;
import com.zenvitor.android.ui.dialogs.PopupDialog;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * The fragment serves as listener for its own collaborators: it is passed to the adapter in the
 * constructor, to ChatItemFactory and PhraseBookInputController, and registers with the keyboard
 * detector. Their events come back through onChanged, the keyboard callbacks and onKeyEvent.
 */
public class ChatGameFragment extends ChatFragmentBase implements
        View.OnClickListener, ItemChangeListener, PopupController,
        TutorialNavigable, ProgressCallback {

    /**
     * Duration in milliseconds given to every slide-in and slide-out animation that
     * switchPanelAnimated starts.
     */
    private final int animDuration = 120;

    View scrollOverlay;

    ChatManager chat;
    AdapterChatGame adapter;
    BlockingListView chatList;

    ProgressHolder headerHolder;
    ChatAlertView scrollHelper;
    ImagePreviewController controller;

    ViewHudPanel hudPanel;
    private ControlTextView infoText;
    LinearLayout inputPanel;
    private TextView headerText;
    TextView headerStateText;
    ItemPopupMenu contextMenu;
    /**
     * Key into panels for getCurrentPanelController. attachChat sets it to PHRASE_BOOK, and each
     * switchPanelAnimated call that transitioning does not block overwrites it.
     */
    PhraseBookMode currentPanel;
    private ScrollDirectionListener scrollListener;
    private View backButton;
    private View menuButton;
    private ControlKeyboardDetector keyboardDetector;
    private SmoothProgressController progressController;
    /**
     * True right after attachChat; createPanelController passes it to the next
     * PhraseBookInputController and then clears it, so only the first controller built after
     * attaching receives true.
     */
    private boolean firstPanelOpen;
    /**
     * One controller per mode, created lazily by getPanelController. createPanelController returns
     * null for modes other than PHRASE_BOOK, and that null is stored too, so later lookups for
     * such a mode return null without building again.
     */
    private Map<PhraseBookMode, BaseCellController> panels = new HashMap<PhraseBookMode, BaseCellController>();
    PopupMenu chatMenu;
    /**
     * Non-null while the game settings dialog is held; showGameSettings returns early while it is
     * set, and showMessageMenu checks it together with contextMenu.
     */
    PopupDialog gameSettingsDialog;

    private TranslationCaller audioSource;

    private ActionHandler titleSource;
    private ItemChangeListener parentListener;
    /**
     * Registered with LocalBroadcastManager in onResume and unregistered in onPause, so it only
     * receives broadcasts while the fragment is resumed.
     */
    private ReceiverProduct productReceiver = new PhraseBookProductReceiver(this);
    private View earModeView;
    TooltipManager audioController = new TooltipManager();
    /**
     * Set at the end of onViewCreated. attachChat calls setMode(0) only after this, because
     * setMode writes to headerText, which bindViews fills in.
     */
    private boolean viewCreated;
    /**
     * Holds at most one pending PanelHideTask: scheduleHeaderHide cancels the previous Timer
     * before creating a new one.
     */
    Timer hideTimer;
    private StreamTypeListener mediaListener = new MediaStateListener(this);
    /**
     * Starts at Integer.MAX_VALUE so that the first real value passed to setTab differs and gets
     * handled; setTab acts only when the value changes.
     */
    int lastKeyboardState = Integer.MAX_VALUE;
    /**
     * savePosition is called before a panel appears and before the keyboard is shown;
     * onKeyboardHidden calls restorePosition.
     */
    final ScrollPositionSaver panelAnimator = new ScrollPositionSaver(this);

    /**
     * Image file still waiting to be sent. It survives recreation through the "SendImagePath"
     * saved-state key and is sent by sendPendingImage once attachChat has set a chat.
     */
    String pendingImagePath;
    private ImagePicker imageCapture;
    boolean userVisible;
    /**
     * Set when switchPanelAnimated starts an animation; while it is true, switchPanelAnimated does
     * nothing at all. setupViews resets it to false whenever views are rebuilt.
     */
    boolean transitioning;

    /**
     * Shared by canReport, canSendMessage and showReportDialog. While it is non-null each of them
     * refuses to proceed, so at most one of these dialogs is held at a time; each one installs a
     * dismiss listener when it shows a dialog.
     */
    PopupDialog restrictionDialog;

    /**
     * Adapter and scroll listener are built here rather than with the views. Because newInstance
     * retains the instance, they live on across activity recreation while onViewCreated rebinds
     * the views.
     */
    public ChatGameFragment() {
        adapter = new AdapterChatGame(this);
        scrollListener = new ChatScrollListener(this);
    }

    /**
     * Clears the new-messages separator stored on the chat (the slot that updateScrollAfterLoad
     * fills) and dismisses the scroll helper if it is showing.
     */
    final void detachChat() {
        chat.setCachedData((NewMessagesLine) null);
        if (scrollHelper.isVisible())
            scrollHelper.dismiss();
    }

    /**
     * Returns null while the fragment is detached; setRoomBusy and setMode check for that before
     * using the result.
     */
    final ActivityChatRoom getChatRoom() {
        return (ActivityChatRoom) getActivity();
    }

    /**
     * Inflated once, with no parent, and then reused; showEarMode attaches and detaches this same
     * instance.
     */
    private View getEarModeView() {
        if (earModeView == null) {
            LayoutInflater inflater = LayoutInflater.from(AppUtils.getContext());
            this.earModeView = inflater.inflate(R.layout.layout_ear_mode, null);
        }
        return earModeView;
    }

    /**
     * Created once on first use; later calls return the same caller and its service.
     */
    final TranslationCaller getRecorder() {
        if (audioSource == null)
            audioSource = new TranslationCallback(this, new SpeechTranslationService());
        return audioSource;
    }

    /**
     * Alpha is set to 0 before the overlay becomes visible, so it does not show at full opacity
     * before the animation's first frame; the ChatCallback receives the animation's events.
     */
    private void fadeInScrollOverlay() {
        scrollOverlay.setAlpha(0f);
        scrollOverlay.setVisibility(View.VISIBLE);
        TransitionAnimations.loadScrollOver(scrollOverlay,
                new ChatCallback(this)).start();
    }

    /**
     * Looks up or lazily creates the controller for a mode. A null returned by
     * createPanelController is cached as well.
     */
    private BaseCellController getPanelController(PhraseBookMode type) {
        if (!panels.containsKey(type))
            panels.put(type, createPanelController(type));
        return panels.get(type);
    }

    /**
     * Only the first userId matters: later calls return the existing tracker even if they pass a
     * different id.
     */
    private ActionHandler getTitleSource(String userId) {
        if (titleSource == null)
            titleSource = new ActionMirrorTracker(userId);
        return titleSource;
    }

    private DatedItem createMessageSelection(final Item select, final int count) {
        return new SelectPreviousItemTask(this, select, count);
    }

    private DatedItem createMessageRangeAction(final ChatManager manager, final int max, final int first,
                                               final int counter) {
        return new BackwardLoadTask(this, manager.getSessionTitle(), counter, max, first);
    }

    /**
     * Only event 100 is handled; onChanged forwards adapter events here. The 1 ms delay runs the
     * selection on a later turn of the main loop rather than inside the current callback.
     */
    private void scrollToPositionDelayed(int event, Integer position) {
        switch (event) {
            case 100:
                chatList.postDelayed(new SelectPositionRunnable(this, position),
                        1);
                break;
        }
    }

    void switchPanel(PhraseBookMode type,
                             boolean show) {
        switchPanelAnimated(type, show, null);
    }

    /**
     * Swaps the panel in inputPanel. For example, going from PHRASE_BOOK to NONE takes the else
     * branch: only the old view slides out through ViewRemovalCallback, and currentPanel becomes
     * NONE at once.
     */
    private void switchPanelAnimated(PhraseBookMode type,
                                     boolean show, Object options) {
        // A call made while an animation runs is dropped completely, and currentPanel keeps its
        // old value.
        if (!transitioning) {
            BaseCellController prev = getCurrentPanelController();
            View viewOld = null;
            // The old panel is refreshed and animated out only when its holder differs from the
            // requested mode; asking for the current mode again leaves viewOld null.
            if (prev != null && prev.getHolder() != type) {
                prev.refresh();
                viewOld = prev.getView();
            }
            View viewNew = null;
            BaseCellController current = null;
            // NONE means no new panel: only the old one, if any, leaves.
            if (type != PhraseBookMode.NONE) {
                current = getPanelController(type);
                viewNew = current.getView();
            }
            // Swap case: the old panel slides out first, and ViewSwapCallback receives both views,
            // the new controller and the options so it can carry on after the old view is gone.
            if (viewOld != null && viewNew != null
                    && viewNew.getVisibility() != View.VISIBLE) {
                panelAnimator.savePosition();
                this.transitioning = true;
                Animation animOut = TransitionAnimations
                        .slideOutToBottom(new ViewSwapCallback(this, viewOld,
                                viewNew, current, show, options));
                animOut.setDuration(animDuration);
                viewOld.startAnimation(animOut);
            } else {
                if (viewOld != null) {
                    transitioning = true;
                    Animation animOut = TransitionAnimations
                            .slideOutToBottom(new ViewRemovalCallback(this, viewOld));
                    animOut.setDuration(animDuration);
                    viewOld.startAnimation(animOut);
                }
                // A new panel that is already visible is not re-added or animated. Otherwise it is
                // added at full width and wrap-content height, cleared through onClear, then slid
                // in with ControllerActionCallback.
                if (viewNew != null && viewNew.getVisibility() != View.VISIBLE) {
                    panelAnimator.savePosition();
                    transitioning = true;
                    viewNew.setVisibility(View.VISIBLE);
                    inputPanel.addView(viewNew, new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    current.onClear();
                    Animation animIn = TransitionAnimations.slideInFromBottom(
                            new ControllerActionCallback(this, current, show, options
                            ));
                    animIn.setDuration(animDuration);
                    viewNew.startAnimation(animIn);
                }
            }
            // Updated as soon as the animations are started, not when they finish, so
            // getCurrentPanelController already returns the new controller during the slide.
            currentPanel = type;
        }
    }

    /**
     * Returns silently if canSendMessage refuses, which may show a restriction dialog. Otherwise
     * it adds the message to the adapter, wraps it in a MessageItem, sends it with the entry's
     * target and id, records it with the syncer as a FORWARD sticker and sets the syncer mode to
     * 32.
     */
    void forwardEntry(StatusMessage entry) {
        if (canSendMessage()) {
            ChatSession message = adapter.addStickerMessage(entry, chat);
            MessageItem item = MessageItem.create(message, chat);
            chat.sendMessageFor(entry.getTarget(), message,
                    entry.id);
            chat.getSyncer().addMessage(MessageDirection.FORWARD, PermissionFlags.STICKER, item);
            chat.getSyncer().setMode(32);
        }
    }

    /**
     * Same sequence as forwardEntry for game items, except that sendMessageTo takes no entry id
     * and the syncer records the item with the GAME flag.
     */
    void forwardItem(ChatState entry) {
        if (canSendMessage()) {
            ChatSession message = adapter.addGameMessage(entry, chat);
            MessageItem item = MessageItem.create(message, chat);
            chat.sendMessageTo(entry.getTarget(), message);
            chat.getSyncer().addMessage(MessageDirection.FORWARD, PermissionFlags.GAME, item);
            chat.getSyncer().setMode(32);
        }
    }

    private void scrollToMessage(Item item) {
        int firstIndex = chatList.getFirstVisiblePosition();
        if (firstIndex > 1 && adapter.getItemAt(firstIndex) == item) {
            View first = chatList.getChildAt(0);
            chatList.setScrollY(first.getTop());
        } else {
            int lastIndex = chatList.getLastVisiblePosition() - 1;
            Item last = adapter.getItemAt(lastIndex);
            if (last != null && last == item) {
                View lastView = chatList
                        .getChildAt(chatList.getChildCount() - 1);
                if (lastView.getBottom() > chatList.getHeight()) {
                    chatList.setScrollY(chatList.getScrollY()
                            + (lastView.getBottom() - chatList
                            .getHeight()));
                }
            }
        }
    }

    /**
     * Builds a popup for text items only; items without the TEXT flag get no menu.
     */
    private void showMessageMenu(Item item, View view) {
        // Returns early only when a game settings dialog and a context menu are both held.
        if (gameSettingsDialog != null && this.contextMenu != null)
            return;
        if (item == null || view == null)
            return;
        Activity activity = AppUtils.getProgramController().getCurrentActivity();
        if (activity == null)
            return;
        // Item ids: 1 copies the text (always added), 3 copies the translation, 2 translates.
        // Example: a translated item whose translation source equals chat.getLocale() gets ids 1
        // and 3 only; an untranslated item gets 1 and 2.
        if (item.hasFlag(PermissionFlags.TEXT)) {
            TextMessage texItem = (TextMessage) item;
            contextMenu = new ItemPopupMenu(new PalActionListener(
                    this, item));
            contextMenu.addItem(1, R.drawable.ic_content_copy,
                    AppUtils.getContext().getString(R.string.menu_copy));
            if (texItem.hasTranslation()) {
                contextMenu.addItem(3,
                        R.drawable.ic_content_copy_translation, AppUtils
                                .getContext()
                                .getString(R.string.menu_copy_translation));
                String lang = texItem.getTranslationSource();
                if (lang != null && !lang.equals(chat.getLocale()))
                    contextMenu.addItem(2, R.drawable.ic_content_translate,
                            AppUtils.getContext()
                                    .getString(R.string.menu_translate));
            } else {
                contextMenu.addItem(2, R.drawable.ic_content_translate,
                        AppUtils.getContext()
                                .getString(R.string.menu_translate));
            }
            // Anchors the popup on the message text view inside the row when the row has one, and
            // otherwise on the whole row.
            View root = view.findViewById(R.id.txtMessageText);
            if (root != null) {
                view = root;
            }
            // When the keyboard is shown it is hidden first, and ShowOverlayRunnable shows the
            // popup 100 ms later instead of showing it right away.
            if (getPanel() == ViewVisibility.SHOWN) {
                hide();
                view.postDelayed(new ShowOverlayRunnable(this,
                        activity, view), 100);
            } else {
                contextMenu.show(activity, view);
            }
        }
    }

    /**
     * count is the adapter size before the load, or the position found for a requested time. An
     * empty or null message list leaves the list where it is.
     */
    private void updateScrollAfterLoad(MessageLoadResult result, int count, boolean requested) {
        List<Item> items = result.getMessages();
        if (items == null || items.size() == 0) {
            return;
        }
        // Forward load: if the last visible position reaches the old count, the user was at the
        // old end and jumps to the new last item; otherwise the overlay fades in. Backward load:
        // selects position items.size() - 1 (19 for 20 loaded messages) and hides the header
        // progress holder.
        if (requested) {
            chatList.setSelection(count);
        } else if (result.getDirection() == MessageDirection.FORWARD) {
            if (chatList.getLastVisiblePosition() >= count) {
                chatList.setSelection(adapter.getCount() - 1);
            } else {
                fadeInScrollOverlay();
            }
        } else {
            chatList.setSelection(items.size() - 1);
            headerHolder.hide();
        }
    }

    /**
     * A null result is ignored. A server state in the result is applied to the chat before the
     * adapter is updated.
     */
    void onMessagesLoaded(MessageLoadResult result, Bundle options) {
        boolean requested;
        if (result == null) {
            return;
        }
        if (result.getServer() != null) {
            chat.setState(result.getServer());
        }
        chat.getMessageLoader().pause();
        // Captured before setMessages, so it holds the old item count that updateScrollAfterLoad
        // compares against.
        int count = adapter.getCount();
        adapter.setMessages(result, chat);
        if (result.getDirection() == MessageDirection.BACKWARD) {
            chatList.unblock();
        }
        // requestMessages stores "Position"; loadMessages does not, so its loads read -1 and are
        // treated as not requested. A requested value is turned into an adapter position with
        // findPositionByTime.
        int requestedPosition = options.getInt("Position", -1);
        if (requestedPosition >= 0) {
            requested = true;
            count = adapter.findPositionByTime(requestedPosition);
        } else {
            requested = false;
        }
        updateScrollAfterLoad(result, count, requested);
        chat.getSyncer().onRefresh();
        // After the syncer refresh, ChatLoadRunnable runs 10 ms later with the same result and
        // options.
        chatList.postDelayed(new ChatLoadRunnable(this, result, options), 10);
    }

    /**
     * Decides where the new-messages separator goes, based on the chat's last read id. It returns
     * without change when the result has no messages or no message sits above that id.
     */
    void updateScrollAfterLoad(MessageLoadResult result, boolean backward) {
        if (!result.hasMessages())
            return;
        int sessionId = chat.getSession().getLastReadId();
        Item item = result.findMessageAbove(sessionId);
        if (item == null)
            return;
        Item prevItem = adapter.getItemAt(
                chatList.getFirstVisiblePosition());
        if (prevItem != null) {
            int sessionMax = chat.getSessionMax();
            // The first visible item's kind is above getSessionMax: a separator is inserted and
            // cached on the chat. On a backward load the helper offers either a range load (when
            // the first adapter item is also above the max) or a selection task. Its counter is
            // getSessionCounter minus getSessionMax, for example 50 - 40 = 10.
            if (prevItem.getKind() > sessionMax) {
                NewMessagesLine separator = adapter.insertDateSeparator(sessionId);
                chat.setCachedData(separator);
                if (separator != null && backward) {
                    Item firstItem = adapter.getItemAt(0);
                    int counter = chat.getSessionCounter() - sessionMax;
                    if (firstItem != null) {
                        DatedItem counterItem;
                        if (firstItem.getKind() > sessionMax) {
                            counterItem = createMessageRangeAction(chat,
                                    sessionMax, firstItem.getKind(), counter);
                        } else {
                            counterItem = createMessageSelection(
                                    separator.getSource(), counter);
                        }
                        scrollHelper.show(counterItem);
                    }
                }
                return;
            }
        }
        // Otherwise it checks the item just past the last visible one; a kind lower than the found
        // item's inserts the separator, and on a backward load the helper offers a selection task.
        Item nextItem = adapter.getItemAt(
                chatList.getLastVisiblePosition() + 1);
        if (nextItem != null && nextItem.getKind() < item.getKind()) {
            NewMessagesLine separator = adapter.insertDateSeparator(sessionId);
            chat.setCachedData(separator);
            if (separator != null && backward) {
                int sessionMax = chat.getSessionMax();
                scrollHelper.show(createMessageSelection(
                        separator.getSource(),
                        chat.getSessionCounter() - sessionMax));
            }
        } else if (prevItem != null && result.getDirection() == MessageDirection.BACKWARD
                && chat.hasNewMessages()) {
            NewMessagesLine separator = adapter.insertDateSeparator(sessionId
            );
            chat.setCachedData(separator);
        }
    }

    /**
     * Builds a bounded load around message id. "From" is id - 2, clamped to at least 1: id 10
     * gives 8, while id 2 gives 0, which is raised to 1. "Position" carries id so onMessagesLoaded
     * can locate it after loading.
     */
    void requestMessages(MessageDirection direction, int id, int count) {
        int background = id - 2;
        Bundle options = new Bundle();
        options.putInt("Direction", direction.ordinal());
        options.putInt("What", 2);
        options.putInt("From", background < 1 ? 1 : background);
        options.putInt("To", count);
        options.putInt("WithNotification", -1);
        options.putInt("Position", id);
        restoreState(options);
    }

    /**
     * Returns true only when the chat exists, no restriction dialog is held and getPremiumFlags is
     * 0. Any other value returns false; 256 and 512 choose a message, other values show an empty
     * one. The dialog is shown only when an activity is attached.
     */
    final boolean canReport() {
        if (chat == null) {
            return false;
        }
        if (restrictionDialog != null) {
            return false;
        }
        int block = chat.getPremiumFlags();
        if (block == 0) {
            return true;
        }
        String message = "";
        if (block == 256) {
            message = AppUtils.getStringById(R.string.action_restricted_report_user);
        } else if (block == 512) {
            message = AppUtils.getStringById(R.string.action_restricted_verify_report_user);
        }

        Activity activity = getActivity();
        if (activity != null) {
            restrictionDialog = DialogFactory.showDialog(activity,
                    AppUtils.getStringById(R.string.action_restricted), message,
                    AppUtils.getStringById(R.string.ok), null, null, null, null, null);

            restrictionDialog.setDismissListener(new RestrictionDismissListener(this));
        }
        return false;
    }

    /**
     * Same pattern as canReport using getBlockedFlags, where 8 and 16 choose the message text.
     * Callers must treat false as a refusal that may already have shown a dialog.
     */
    final boolean canSendMessage() {
        if (chat == null) {
            return false;
        }
        if (restrictionDialog != null) {
            return false;
        }
        int block = chat.getBlockedFlags();
        if (block == 0) {
            return true;
        }
        String message = "";
        if (block == 8) {
            message = AppUtils.getStringById(R.string.action_restricted_send_messages);
        } else if (block == 16) {
            message = AppUtils.getStringById(R.string.action_restricted_verify_send_messages);
        }

        Activity activity = getActivity();
        if (activity != null) {
            restrictionDialog = DialogFactory.showDialog(activity,
                    AppUtils.getStringById(R.string.action_restricted), message,
                    AppUtils.getStringById(R.string.ok), null, null, null, null, null);

            restrictionDialog.setDismissListener(new DismissClearListener(this));
        }
        return false;
    }

    /**
     * Order matters: the chat field is set before everything else that reads it, setMode runs only
     * once views exist, and the message loader is installed before loadMessages starts the
     * backward load with the busy indicator on. The pending image is sent last, since
     * sendPendingImage needs a non-null chat.
     */
    void attachChat(ChatManager chat) {
        this.chat = chat;
        this.chat.disableMedia();
        this.chat.setStatusListener(new ChatEventListener(this));
        this.chat.getMediaLoader().setStreamListener(mediaListener);
        this.chat.setChatListener(getTitleSource(chat.findCurrentUser()
                .getUserId()));
        currentPanel = PhraseBookMode.PHRASE_BOOK;
        firstPanelOpen = true;
        if (viewCreated)
            setMode(0);
        ChatGroupManager.setCurrentChat(chat.getSession());
        this.chat.setMessageLoader(new ChatMessagesLoader(this, chat));
        chat.setStateListener(new ChatGameImageClickListener(this));
        loadMessages(true, MessageDirection.BACKWARD);

        sendPendingImage();
    }

    /**
     * Null when currentPanel is NONE, when no controller was built yet, or when the mode maps to a
     * cached null.
     */
    final BaseCellController getCurrentPanelController() {
        return panels.get(currentPanel);
    }

    /**
     * Returns true only when the HUD had children to remove; onKeyEvent uses this as its
     * back-consumed result. The background is reset to transparent along with the removal.
     */
    private boolean clearHud() {
        boolean panelCleared = false;
        if (hudPanel.getChildCount() != 0) {
            hudPanel.removeAllViews();
            hudPanel.setBackgroundColor(AppUtils.getContext().getResources().getColor(android.R.color.transparent));
            panelCleared = true;
        }
        return panelCleared;
    }

    /**
     * Does nothing without a root view. Views found here are used by setupViews, which must run
     * afterwards.
     */
    private void bindViews() {
        View v = getView();
        if (v == null) {
            return;
        }
        infoText = (ControlTextView) v.findViewById(R.id.txtChatInfo);
        keyboardDetector = (ControlKeyboardDetector) v.findViewById(R.id.keyboardDetector);
        backButton = v.findViewById(R.id.btnBack);
        menuButton = v.findViewById(R.id.btnOpenMenu);
        SmoothProgressBar smoothBar = (SmoothProgressBar) v
                .findViewById(R.id.progressLine);
        progressController = new SmoothProgressController(smoothBar);
        chatList = (BlockingListView) v.findViewById(R.id.lvChat);
        // The header is inflated with the activity's inflater and added before setupViews sets the
        // adapter; on older platform releases ListView only accepts header views before an adapter
        // is set. It shifts list positions by one, which onCreateContextMenu corrects for.
        View headerHolderView = getActivity()
                .getLayoutInflater()
                .inflate(R.layout.chat_list_header, null,
                        false);
        headerHolder = new ProgressHolder(
                headerHolderView);

        chatList.addHeaderView(headerHolderView);
        scrollHelper = new ChatAlertView(getActivity(), v);
        hudPanel = (ViewHudPanel) v.findViewById(R.id.viewHud);
        inputPanel = (LinearLayout) v.findViewById(R.id.viewInput);
        headerText = (TextView) v.findViewById(R.id.txtHeader);
        headerStateText = (TextView) v.findViewById(R.id.txtHeaderState);
        scrollOverlay = v.findViewById(R.id.pnlScrollOver);
    }

    /**
     * Wires listeners and the adapter onto views found by bindViews. The progress bar is styled
     * from dimensions and colour resources, with 7 sections at speed 0.8. registerForContextMenu
     * routes long presses on the list to onCreateContextMenu. The HUD starts hidden.
     */
    private void setupViews() {
        transitioning = false;
        keyboardDetector.addListener(this);
        backButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        progressController.setStrokeWidth(AppUtils.getContext().getResources().getDimensionPixelSize(R.dimen.chat_input_panel_height));
        progressController.setSeparatorLength(AppUtils.getContext().getResources().getDimensionPixelSize(R.dimen.progress_separator_size_25));
        progressController.setSectionsCount(7);
        progressController.setSpeed(0.8f);
        progressController.setColor(AppUtils.getContext().getResources().getColor(R.color.lrp_chat_input_normal_transparency));
        adapter.setController(new ChatItemFactory(getChatRoom(), hudPanel, this, this));
        this.chatList.setAdapter(this.adapter);
        chatList.setOnScrollListener(scrollListener);
        registerForContextMenu(chatList);
        hudPanel.setVisibility(View.GONE);
    }

    /**
     * A menu is built and shown only while chatMenu is null; while a menu is held, taps on the
     * menu button do nothing here.
     */
    private void showChatMenu() {
        if (chatMenu == null) {
            chatMenu = new PopupMenu(AppUtils.getContext(), menuButton);
            MenuInflater inflater = chatMenu.getMenuInflater();
            inflater.inflate(R.menu.menu_chat, chatMenu.getMenu());
            chatMenu.setOnMenuItemClickListener(new ChatGameMenuItemListener(this));
            chatMenu.setOnDismissListener(new DismissPopupListener(this));
            chatMenu.show();
        }
    }

    /**
     * Uses the same restrictionDialog slot as the permission checks, so it returns if any such
     * dialog is held. Its buttons: report goes to SimpleReportClickListener, yes-with-note to
     * DismissDialogClickListener, and cancel has no listener.
     */
    final void showReportDialog() {

        if (restrictionDialog != null) {
            return;
        }

        Activity activity = getActivity();
        if (activity != null) {
            restrictionDialog =
                    DialogFactory.showDialog(activity,
                            null,
                            activity.getString(R.string.are_you_sure_want_to_report_user),
                            activity.getString(R.string.report),
                            new SimpleReportClickListener(this, activity),
                            activity.getString(R.string.yes_with_note),
                            new DismissDialogClickListener(this),
                            activity.getString(R.string.cancel),
                            null);


            restrictionDialog.setDismissListener(new DialogDismissListener(this));
        }
    }

    /**
     * Input dialog whose report button passes the entered note to ReportReasonListener; cancel has
     * no listener. Nothing is shown without an attached activity.
     */
    final void showReportNoteDialog() {
        Activity activity = getActivity();
        if (activity != null) {
            DialogFactory.showInputDialog(activity, activity.getString(R.string.input_report_note),
                    null, null, activity.getString(R.string.report),
                    new ReportReasonListener(this, activity),
                    activity.getString(R.string.cancel), null);
        }
    }

    /**
     * Passes the chat's current user and this class's simple name as the "Tag" extra. It needs
     * both an attached activity and a chat.
     */
    final void openProfile() {
        Intent preview = new Intent(getActivity(),
                ActivityPreviewProfile.class);
        preview.putExtra("User", chat.findCurrentUser());
        preview.putExtra("Tag", ChatGameFragment.class.getSimpleName());
        getActivity().startActivity(preview);
    }

    /**
     * A chat that is not settings-ready only gets a short toast. Otherwise the confirmation uses
     * the program controller's current activity rather than getActivity, and the ids are captured
     * now for RemoveChatClickListener.
     */
    void confirmHideChat(ChatManager chat) {
        if (chat == null)
            return;
        if (!chat.isSettingsReady()) {
            Toast.makeText(
                    AppUtils.getContext(),
                    AppUtils.getContext().getString(
                            R.string.cannot_hide_this_chat),
                    Toast.LENGTH_SHORT).show();
        } else {
            Activity activity = AppUtils.getProgramController().getCurrentActivity();
            if (activity != null) {
                final String sessionId = chat.getSession().getChatId();
                final String userId = chat.findCurrentUser().getUserId();
                DialogFactory.showDialog(activity, null, AppUtils
                                .getProgramController().getString(
                                        R.string.hide_chat_confirmation),
                        AppUtils.getProgramController().getString(R.string.yes),
                        new RemoveChatClickListener(this, userId, sessionId),
                        AppUtils.getProgramController().getString(R.string.no),
                        null, null, null);
            }
        }
    }

    /**
     * Copy string to clipboard
     */
    void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) AppUtils
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(text);
    }

    /**
     * Showing when the view is already attached, or hiding when it is detached, changes nothing.
     * Hiding removes the view and sets its parent to GONE once it is empty; showing adds the view
     * at full size to the HUD and makes the HUD visible.
     */
    void showEarMode(boolean show) {
        if (hudPanel == null)
            return;
        View v = getEarModeView();
        ViewParent parent = v.getParent();
        if (parent != null) {
            // if we attached
            ViewGroup parentGroup = (ViewGroup) parent;
            if (!show) {
                parentGroup.removeView(v);
                if (parentGroup.getChildCount() == 0)
                    parentGroup.setVisibility(View.GONE);
            }
        } else if (show) {
            hudPanel.addView(v, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (hudPanel.getVisibility() != View.VISIBLE) {
                hudPanel.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Skipped when the fragment is not added; clears userVisible before hiding the bar.
     */
    private void stopProgress() {
        if (!isAdded()) {
            return;
        }
        userVisible = false;
        progressController.hide();
    }

    /**
     * Delay is the service timeout minus elapsed time, for example 3000 - 1200 = 1800 ms, after
     * which RefreshIfVisibleRunnable runs through backButton's handler. With no time left, or when
     * the server settings disable the delay, the bar shows at once. userVisible is set before
     * either path.
     */
    final void startProgress() {
        if(!isAdded()) {
            return;
        }
        userVisible = true;
        long delay = ChatServiceFacade.timeoutMillis - ChatServiceFacade.getElapsedMillis();
        if (delay > 0 && !AppPreferences.instance.getServerSettings().isDelayDisabled()) {
            backButton.postDelayed(new RefreshIfVisibleRunnable(this), delay);
        } else {
            progressController.show();
        }
    }

    /**
     * Runs FriendsLoadTask on the shared pool with the fragment arguments; onResume calls this
     * when no chat is attached.
     */
    private void loadChatRoom() {
        new FriendsLoadTask(this, 4).executeOnExecutor(ExecutorPools.pool, getArguments());
    }

    static Context getAppContext() {
        return AppUtils.getContext();
    }

    /**
     * With no chat the path is kept for a later call. Once a chat exists the path is cleared
     * whether or not the file exists, so a missing file is dropped instead of retried.
     */
    private void sendPendingImage() {
        if (chat == null || TextUtils.isEmpty(pendingImagePath)) {
            return;
        }
        File file = new File(pendingImagePath);
        if (file.exists()) {
            sendImage(file);
        }
        pendingImagePath = null;
    }

    /**
     * When allowed, the room busy indicator turns on and ChatGameLoadFileTask processes the file
     * on the pool. A refusal hides the info text.
     */
    void sendImage(File file) {
        if (canSendMessage()) {
            setRoomBusy(true);
            new ChatGameLoadFileTask(this).executeOnExecutor(
                    ExecutorPools.pool, file);
        } else {
            showInfoText("", View.GONE);
        }
    }

    /**
     * Text changes only together with a visibility change; calling with new text but the current
     * visibility keeps the old text.
     */
    void showInfoText(String text, int visibility) {
        if (visibility != infoText.getVisibility()) {
            infoText.setVisibility(visibility);
            infoText.setText(text);
        }
    }

    /**
     * Runs ReportUserTask on the shared pool with the note, source and session flag.
     */
    void sendReport(String text, String source,
                                 int sessionFlag) {
        new ReportUserTask(this, text, source, sessionFlag)
                .executeOnExecutor(ExecutorPools.pool);
    }

    void setRoomBusy(boolean busy) {
        ActivityChatRoom room = getChatRoom();
        if (room != null)
            room.setProgressVisible(busy);
    }

    /**
     * The busy indicator follows scrollOver. No "Position" key is stored, so onMessagesLoaded
     * handles the result as an unrequested load.
     */
    void loadMessages(boolean scrollOver, MessageDirection direction) {
        setRoomBusy(scrollOver);
        Bundle params = new Bundle();
        params.putInt("Direction", direction.ordinal());
        params.putInt("What", 2);
        restoreState(params);
    }

    /**
     * Only PHRASE_BOOK yields a controller; any other mode returns null. It consumes
     * firstPanelOpen.
     */
    private BaseCellController createPanelController(
            PhraseBookMode type) {
        BaseCellController controller = null;
        switch (type) {
            case PHRASE_BOOK:
                controller = new PhraseBookInputController(
                        getChatRoom(), hudPanel, chat,
                        this, firstPanelOpen);
                ((PhraseBookInputController) controller)
                        .setListener(new PhraseBookAudioCallbacks(this));
                firstPanelOpen = false;
                break;
        }
        return controller;
    }

    /**
     * setRetainInstance(true) keeps this instance, with its chat and adapter, when the activity is
     * recreated.
     */
    public static ChatGameFragment newInstance(Bundle options) {
        ChatGameFragment fragment = new ChatGameFragment();
        fragment.setArguments(options);
        fragment.setRetainInstance(true);
        return fragment;
    }

    /**
     * Positive modes stop progress. Otherwise, with service time left and the delay enabled,
     * CheckSelectionRunnable runs after the remaining delay; without it, the keyboard is hidden
     * and progress starts. Before views exist the value is only stored, so a later call with the
     * same value does nothing.
     */
    @Override
    public void setTab(int mode) {
        if (lastKeyboardState != mode) {
            lastKeyboardState = mode;
            if (chatList == null) {
                return;
            }
            if (mode > 0) {
                stopProgress();
            } else {
                long delay = ChatServiceFacade.timeoutMillis - ChatServiceFacade.getElapsedMillis();
                if (delay > 0 && !AppPreferences.instance.getServerSettings().isDelayDisabled()) {
                    chatList.postDelayed(new CheckSelectionRunnable(this), delay);
                } else {
                    hide();
                    startProgress();
                }
            }
        }
    }

    /**
     * Saves the scroll position before the keyboard changes the layout; onKeyboardHidden restores
     * it.
     */
    @Override
    public void show() {
        panelAnimator.savePosition();
        keyboardDetector.showKeyboard();
    }

    @Override
    public void lockKeyboard() {
        keyboardDetector.lockKeyboard();
    }

    @Override
    public void hide() {
        keyboardDetector.hideKeyboard();
    }

    /**
     * Header names update even when no state label exists; an empty label leaves the old state
     * text in place and schedules no hide.
     */
    @Override
    public void setMode(int mode) {
        ActivityChatRoom room = getChatRoom();
        if (room == null)
            return;
        headerText.setText(chat.getOtherNames());
        String phrase = room.getStateLabel(mode);
        if (StringUtils.isEmpty(phrase)) {
            return;
        }
        scheduleHeaderHide();
        headerStateText.setText(phrase);
        headerStateText.setVisibility(View.VISIBLE);
    }

    /**
     * Reports the keyboard height measured by the detector.
     */
    @Override
    public int getPriority() {
        return keyboardDetector.getKeyboardHeight();
    }

    @Override
    public void refresh() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Null until a chat is attached.
     */
    @Override
    public String getTitle() {
        return chat != null ? chat.getSessionKey() : null;
    }

    /**
     * Back key: a dismissed tip consumes it. With no panel, the result of clearHud decides. With a
     * panel whose controller is missing or not selected, the HUD is cleared but false is returned;
     * a selected controller consumes the key and leaves the HUD alone. Other keys return false.
     */
    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (audioController.dismissTip()) {
                return true;
            }
            if (currentPanel != PhraseBookMode.NONE) {
                BaseCellController panelController = getCurrentPanelController();
                if (panelController == null || !panelController.isSelected()) {
                    clearHud();
                    return false;
                }
            } else {
                return clearHud();
            }
            return true;
        }
        return false;
    }

    /**
     * Created once with cropping on; onViewCreated may restore its source path and crop flag from
     * saved state.
     */
    public ImagePicker getImageCapture() {
        if (imageCapture == null) {
            imageCapture = new ImagePicker(this,
                    new ChatRoomFileCallback(this)).withCrop(true);
        }
        return imageCapture;
    }

    public ChatManager getChat() {
        return chat;
    }

    /**
     * Replaces any pending hide with a new one 2000 ms ahead. java.util.Timer runs PanelHideTask
     * on its own background thread, not the main thread.
     */
    public void scheduleHeaderHide() {
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        hideTimer = new Timer();
        hideTimer.schedule(new PanelHideTask(this), 2000);
    }

    /**
     * Forwards the new height to the current panel controller's onEmotion, if any.
     */
    @Override
    public void onHeightChanged(int height) {
        BaseCellController controller = getCurrentPanelController();
        if (controller != null)
            controller.onEmotion(height);
    }

    /**
     * Requires an attached chat.
     */
    @Override
    public int getTabId() {
        return chat.getSession().getId();
    }

    @Override
    public ViewVisibility getPanel() {
        return keyboardDetector.getCurrentKeyboardState();
    }

    /**
     * Hidden keyboard: the current controller's onAttach runs and the scroll position saved by
     * show or switchPanelAnimated is restored. onKeyboardShown calls onDetach instead.
     */
    @Override
    public void onKeyboardHidden() {
        BaseCellController controller = getCurrentPanelController();
        if (controller != null)
            controller.onAttach();
        panelAnimator.restorePosition();
    }

    @Override
    public void onKeyboardShown() {
        BaseCellController controller = getCurrentPanelController();
        if (controller != null)
            controller.onDetach();
    }

    /**
     * Every message load, from loadMessages and requestMessages alike, goes through here:
     * MessageLoadTask runs on the background executor and gets the bundle both in its constructor
     * and as its execute argument.
     */
    @Override
    public void restoreState(Bundle parameters) {
        new MessageLoadTask(this, chat, parameters).executeOnExecutor(ExecutorPools.getBackgroundExecutor(), parameters);
    }

    /**
     * questions is length - 1 and must be at least 2, so length 3 gives 2 questions and proceeds
     * while length 2 returns. Button 1 cancels with no listener, and button 2 starts through
     * ItemClickListener. The dialog is not cancelable, so only its buttons close it.
     */
    public void showGameSettings(Pack pack, CategoryItem category, int length) {
        if (gameSettingsDialog != null)
            return;
        Activity activity = getActivity();
        if (activity == null)
            return;
        int questions = length - 1;
        if (questions < 2 || pack == null || category == null) {
            return;
        }
        final DifficultyParamsView paramsView = new DifficultyParamsView(getAppContext(), questions);
        DialogBuilder dlgBuilder = new DialogBuilder(getAppContext());
        dlgBuilder.setContentView(paramsView.getView());
        dlgBuilder.setTitle(AppUtils.getStringById(R.string.game_settings));
        dlgBuilder.addButton(1, AppUtils.getStringById(R.string.cancel), null);
        dlgBuilder.addButton(2,
                AppUtils.getStringById(R.string.start), new ItemClickListener(this, category, pack, paramsView));
        gameSettingsDialog = DialogFactory.showCustomDialog(activity, dlgBuilder);
        gameSettingsDialog.setCancelable(false);
        gameSettingsDialog.setDismissListener(new EditorDismissListener(this));
    }

    @Override
    public void setMessageListener(ItemChangeListener listener) {
        this.parentListener = listener;
    }

    @Override
    public void setSelection(Object index) {

    }

    /**
     * Adapter events go to scrollToPositionDelayed with Integer data. ChatCellController events
     * open the profile only for what 100 with Boolean data false.
     */
    @Override
    public void onChanged(Object container, int what, Object data) {
        if (container instanceof AdapterChatGame) {
            scrollToPositionDelayed(what, (Integer) data);
        } else if (container instanceof ChatCellController) {
            if (what == 100 && !((Boolean) data)) {
                openProfile();
            }
        }
    }

    /**
     * Relies on chat.replaceStaleUsers rather than the passed list; the list and header names
     * refresh only when it returns true.
     */
    @Override
    public void setUsers(List<User> users) {
        if (chat == null) {
            return;
        }
        if (chat.replaceStaleUsers()) {
            adapter.notifyDataSetChanged();
            headerText.setText(chat.getOtherNames());
        }
    }

    // region Lifecycle

    @Override
    public View onCreateView(LayoutInflater inf, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without the container; the fragment framework attaches the returned view.
        return inf.inflate(R.layout.fragment_chatgameroom, null);
    }

    /**
     * bindViews must run before setupViews. Saved keys restore the picker's temporary path, its
     * crop flag (default true) and a pending image path, which attachChat or the next
     * sendPendingImage call sends.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews();
        setupViews();

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("TmpUri"))
                getImageCapture().setSourcePath(savedInstanceState.getString("TmpUri"));
            if (savedInstanceState.containsKey("LockSquare"))
                getImageCapture().withCropEnabled(savedInstanceState.getBoolean("LockSquare", true));
            if (savedInstanceState.containsKey("SendImagePath"))
                pendingImagePath = savedInstanceState.getString("SendImagePath");
        }
        viewCreated = true;
        audioController.resetFlags();
    }

    /**
     * Writes the same three keys that onViewCreated reads; the picker keys are written only when a
     * picker was created.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (imageCapture != null) {
            String outputPath = imageCapture.getOutputPath();
            if (!TextUtils.isEmpty(outputPath)) {
                bundle.putString("TmpUri", outputPath);
            }
            bundle.putBoolean("LockSquare", imageCapture.isCropEnabled());
        }
        if (!TextUtils.isEmpty(pendingImagePath)) {
            bundle.putString("SendImagePath", pendingImagePath);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1 to 4 and the crop request go to the image picker; other codes only reach
        // super.
        switch (requestCode) {
            case 1:
            case 2:
            case 3:
            case 4:
            case CropRequest.REQUEST_CROP:
                getImageCapture().onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Re-registers what onPause removed. With a chat attached, the media listener and current chat
     * are set again and a forward load starts; without one, the list is cleared, the busy
     * indicator shown and the chat room loaded.
     */
    @Override
    public void onResume() {
        super.onResume();
        showEarMode(false);
        keyboardDetector.releaseKeyboard();
        audioController.resetFlags();
        LocalBroadcastManager.getInstance(AppUtils.getContext())
                .registerReceiver(productReceiver,
                        ReceiverProduct.getIntentFilter());
        clearHud();
        AnalyticsTracker.logScreen("Show Chat");
        setTab(lastKeyboardState);
        if (chat != null) {
            chat.getMediaLoader().setStreamListener(mediaListener);
            ChatGroupManager.setCurrentChat(chat.getSession());
            chat.disableMedia();
            adapter.notifyDataSetChanged();
            loadMessages(true, MessageDirection.FORWARD);
            headerText.setText(chat.getOtherNames());
        } else {
            setRoomBusy(true);
            adapter.clearItems();
            loadChatRoom();
        }
    }

    /**
     * Mirrors onResume: the media listener is removed, the context menu dismissed, the keyboard
     * locked and the receiver unregistered. Playback stats are uploaded on the pool only when the
     * adapter holds at least one item.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (chat != null) {
            chat.getMediaLoader().setStreamListener(null);
        }
        if (contextMenu != null) {
            contextMenu.dismiss();
            contextMenu = null;
        }
        keyboardDetector.lockKeyboard();
        audioController.clearTip();
        LocalBroadcastManager.getInstance(AppUtils.getContext())
                .unregisterReceiver(productReceiver);
        BaseCellController controller = getCurrentPanelController();
        if (controller != null)
            controller.refresh();
        if (chat != null) {
            this.chat.resetSession();
            ChatGroupManager.clearCurrentChat(chat.getSession());
            List<Item> messages = adapter.getItems();
            if (messages.size() > 0) {
                ExecutorPools.pool.execute(new PlaybackStatsUploader(messages));
            }
        }
    }

    // endregion

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        if (v.getId() == chatList.getId()) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            // position includes the header view added in bindViews, so 1 is subtracted to reach
            // the adapter item.
            Item item = adapter.getItemAt(info.position - 1);
            showMessageMenu(item, info.targetView);
        }
    }

    @Override
    public void onClick(View v) {
        // Back reports event 0 to the parent listener, when one is set; the menu button opens the
        // chat popup menu.
        if (v.getId() == backButton.getId()) {
            if (parentListener != null)
                parentListener.onChanged(this, 0, null);
        } else if (v.getId() == menuButton.getId()) {
            showChatMenu();
        }
    }
}
