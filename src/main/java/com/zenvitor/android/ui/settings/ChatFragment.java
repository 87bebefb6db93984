/*
 * Runs one chat-room screen: it binds the layout, fills a header-topped message list through an
 * AdapterChat, and swaps the bottom input panel among lazily built controllers keyed by
 * ChatInputType. Messages arrive through background loader tasks that receive a Bundle of request
 * keys ("Direction", "What", "From", "To", "Position"); onMessagesLoaded and updateScrollState
 * then merge the results, pick a scroll position and insert a new-messages separator. The views
 * must exist before a chat is bound: onViewCreated binds and sets up views, then onResume either
 * loads the chat from the fragment arguments or, for a retained chat, loads forward messages.
 * Keyboard callbacks, the back key and restriction dialogs all share state held in fields such as
 * currentInput, animating and restrictionDialog.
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
import android.view.MenuItem;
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
import com.zenvitor.android.adapters.AdapterChat;
import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.chat.ChatAlertView;
import com.zenvitor.android.chat.DatedItem;
import com.zenvitor.android.chat.Item;
import com.zenvitor.android.chat.NewMessagesLine;
import com.zenvitor.android.chat.ProgressHolder;
import com.zenvitor.android.chat.TextMessage;
import com.zenvitor.android.controllers.AudioInputController;
import com.zenvitor.android.controllers.BaseInputController;
import com.zenvitor.android.controllers.ChatCellController;
import com.zenvitor.android.controllers.ChatInputController;
import com.zenvitor.android.controllers.ChatItemFactory;
import com.zenvitor.android.controllers.ImageInputControl;
import com.zenvitor.android.controllers.ImagePreviewController;
import com.zenvitor.android.controllers.PhrasebookInputControl;
import com.zenvitor.android.controllers.SmoothProgressController;
import com.zenvitor.android.controllers.TooltipManager;
import com.zenvitor.android.help_classes.ActionHandler;
import com.zenvitor.android.help_classes.ActionMirrorTracker;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.ChatIconCache;
import com.zenvitor.android.help_classes.ImagePicker;
import com.zenvitor.android.help_classes.ItemChangeListener;
import com.zenvitor.android.help_classes.PopupController;
import com.zenvitor.android.help_classes.StringUtils;
import com.zenvitor.android.help_classes.TransitionAnimations;
import com.zenvitor.android.help_classes.crop.CropRequest;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.loaders.messages.MessageDirection;
import com.zenvitor.android.loaders.messages.MessageLoadResult;
import com.zenvitor.android.media.StreamTypeListener;
import com.zenvitor.android.model.ChatInputType;
import com.zenvitor.android.playbackstats.PlaybackStatsUploader;
import com.zenvitor.android.servers.ExecutorPools;
import com.zenvitor.android.servers.central.User;
import com.zenvitor.android.servers.chatupdate.ChatGroupManager;
import com.zenvitor.android.servers.messages.ChatManager;
import com.zenvitor.android.servers.messages.ChatServiceFacade;
import com.zenvitor.android.servers.messages.PermissionFlags;
import com.zenvitor.android.servers.receivers.ReceiverProduct;
import com.zenvitor.android.servers.speech.SpeechTranslationService;
import com.zenvitor.android.servers.speech.TranslationCaller;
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
import com.zenvitor.android.ui.dialogs.DialogFactory;
import com.zenvitor.android.ui.dialogs.PopupDialog;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * The fragment is its own click, item-change, popup and progress listener, and most helper objects
 * built below receive this instance so they can call back into its package-private methods.
 */
public class ChatFragment extends ChatFragmentBase implements View.OnClickListener, ItemChangeListener, PopupController, TutorialNavigable, ProgressCallback {

    /**
     * Key into inputControllers for the active panel; restored per session key in bindChat and
     * written back to preferences after each input button click or back-key close.
     */
    ChatInputType currentInput;
    /**
     * Set only at the end of onViewCreated, so bindChat skips setMode, which writes headerText,
     * until the views are bound.
     */
    private boolean initialized;
    /**
     * Consulted first on the back key: if it dismisses a tip, that press does nothing else.
     */
    TooltipManager backHandler = new TooltipManager();
    /**
     * True from showProgress until hideProgress; both only change it while the fragment is added.
     */
    boolean active;
    PopupMenu chatMenu;
    AdapterChat adapter;
    private ControlKeyboardDetector keyboardDetector;
    private ActionHandler titleProvider;
    private TranslationCaller dataSource;
    ImagePreviewController chatController;
    private SmoothProgressController progressController;
    View scrollOverPanel;
    private View earModeView;
    /**
     * Saves the list's scroll anchor before each panel animation or keyboard show, and restores it
     * in onKeyboardHidden so the visible messages stay in place when the bottom area resizes.
     */
    final ChatRoomScrollPositionSaver animationController;
    /**
     * Image path kept across instance state and sent by sendPendingImage once a chat is bound;
     * cleared after one attempt.
     */
    String pendingImagePath;

    ItemPopupMenu messageMenu;
    private ItemChangeListener parentListener;
    private View backButton;
    private View openMenuButton;
    PopupDialog restrictionDialog;
    BlockingListView chatList;
    private ImagePicker tmpImageHelper;
    PopupDialog contextDialog;
    ProgressHolder chatHeader;
    private TextView headerText;
    ControlTextView chatInfoText;
    TextView headerStateText;
    Timer hintTimer;
    View navigationPanel;
    View textInputButton;
    View audioInputButton;
    View phraseBookInputButton;
    private View qAndAInputButton;
    View addInputButton;
    ViewHudPanel hudPanel;
    LinearLayout inputPanel;
    ChatManager chat;
    boolean animating;
    /**
     * Length in milliseconds of every slide-in and slide-out of an input panel.
     */
    private final int animationDuration = 120;
    ChatAlertView scrollAnimator;
    /**
     * Buttons for each input type, filled in setupViews; resetInputs walks all of them to reset
     * their icons.
     */
    private Map<ChatInputType, View> inputViews = new HashMap<ChatInputType, View>();
    /**
     * Cache of controllers built on first use by getController; a controller lives for as long as
     * the fragment.
     */
    private Map<ChatInputType, BaseInputController> inputControllers = new HashMap<ChatInputType, BaseInputController>();
    /**
     * Starts at Integer.MAX_VALUE so the first real height passed to setTab always differs and is
     * applied.
     */
    int keyPadHeight = Integer.MAX_VALUE;
    private boolean phraseBookMode = false;
    private ReceiverProduct productReceiver = new ChatRoomProductReceiver(this);
    private StreamTypeListener chatListener = new ChatRoomMediaCallback(this);
    private ScrollDirectionListener scrollListener = new ChatRoomScrollListener(this);

    /**
     * Returns null when the fragment is not attached, so setProgressVisible and setMode check the
     * result before use.
     */
    final ActivityChatRoom getChatRoom() {
        return (ActivityChatRoom)this.getActivity();
    }

    /**
     * setRetainInstance(true) keeps this object across configuration changes, so chat and adapter
     * survive and onResume then takes its chat != null branch instead of loading the chat again.
     */
    public static ChatFragment newInstance(Bundle args) {
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(args);
        fragment.setRetainInstance(true);
        return fragment;
    }

    /**
     * The adapter and scroll-anchor saver are created here, before any view exists, because
     * setupViews and several callbacks use them as soon as views are bound.
     */
    public ChatFragment() {
        animationController = new ChatRoomScrollPositionSaver(this);
        adapter = new AdapterChat(this);
    }

    /**
     * Inflated once with the application context and no parent, then reused; setHudVisible decides
     * whether it is attached to hudPanel by checking its parent.
     */
    private View getEarModeView() {
        if (earModeView == null) {
            LayoutInflater inflater = LayoutInflater.from(AppUtils.getContext());
            earModeView = inflater.inflate(R.layout.layout_ear_mode, null);
        }

        return earModeView;
    }

    /**
     * Built on first request and then reused.
     */
    final TranslationCaller getDataSource() {
        if (dataSource == null)
            dataSource = new TranslationResponseHandler(this, new SpeechTranslationService());
        return dataSource;
    }

    /**
     * Alpha is set to 0 before the panel becomes visible, so the scroll-over animation starts from
     * fully transparent instead of flashing the panel at full opacity.
     */
    private void fadeInScrollOver() {
        scrollOverPanel.setAlpha(0.0f);
        scrollOverPanel.setVisibility(View.VISIBLE);
        TransitionAnimations.loadScrollOver(scrollOverPanel, new ChatRoomFadeCallback(this)).start();
    }

    /**
     * containsKey rather than a null check decides creation, so a type for which createController
     * returns null stores that null and is never rebuilt.
     */
    private BaseInputController getController(ChatInputType type) {
        if (!inputControllers.containsKey(type))
            inputControllers.put(type, createController(type));
        return inputControllers.get(type);
    }

    /**
     * Builds the controller for TEXT, AUDIO, PHRASE_BOOK or ADD with the chat room activity,
     * hudPanel, this fragment and the bound chat, so chat must be set before the first switch to a
     * panel; any other type yields null.
     */
    private BaseInputController createController(ChatInputType type) {
        BaseInputController result = null;
        switch (type) {
            case TEXT: {
                result = new ChatInputController(getChatRoom(), hudPanel, this, chat);
                ((ChatInputController)result).setListener(new ChatViewListener(this));
                break;
            }
            case AUDIO: {
                result = new AudioInputController(getChatRoom(), hudPanel, this, chat);
                ((AudioInputController)result).setListener(new ChatRoomMenuListener(this));
                break;
            }
            case PHRASE_BOOK: {
                result = new PhrasebookInputControl(getChatRoom(), hudPanel, chat, this, phraseBookMode);
                ((PhrasebookInputControl)result).setListener(new ChatRoomNavigationListener(this));
                // phraseBookMode is passed to the phrase-book controller only once and then
                // cleared; because controllers are cached, later bindChat calls that set it again
                // only matter if no phrase-book controller exists yet.
                phraseBookMode = false;
                break;
            }
            case ADD: {
                result = new ImageInputControl(getChatRoom(), hudPanel, this, chat);
                ((ImageInputControl)result).setListener(new ChatRoomSearchListener(this));
                break;
            }
            default:
                break;
        }
        return result;
    }

    /**
     * The tracker is created with the first title passed in; later calls return that same instance
     * and ignore their argument.
     */
    private ActionHandler getTitleProvider(String title) {
        if (titleProvider == null)
            titleProvider = new ActionMirrorTracker(title);

        return titleProvider;
    }

    private DatedItem createMessageLoadTask(Item item, int shift) {
        return new ChatRoomPageBackwardLoader(this, item, shift);
    }

    private DatedItem createRangeLoadTask(ChatManager chat, int minPagePosition, int maxPagePosition, int anchorPagePosition) {
        return new ChatRoomPageForwardLoader(this, chat.getSessionTitle(), anchorPagePosition, minPagePosition, maxPagePosition);
    }

    /**
     * Only code 100 leads to a scroll. The selection is posted with a 1 ms delay so it runs on a
     * later pass of the UI loop, after the caller's current change has been handled.
     */
    private void scrollToPosition(int code, Integer position) {
        if (code == 100) {
            chatList.postDelayed(new ChatRoomSelectPositionRunnable(this, position), 1);
        }
    }

    /**
     * Switches without an animation tag; passing ChatInputType.NONE closes the current panel and
     * shows none.
     */
    void switchInput(ChatInputType type, boolean showKeyboard) {
        switchInputAnimated(type, showKeyboard, null);
    }

    /**
     * Closes the current controller if it differs from type, then animates panels in one of three
     * ways: a chained slide-out then slide-in, a lone slide-out, or a lone slide-in.
     */
    private void switchInputAnimated(ChatInputType type, final boolean showKeyboard, final Object tag)
    {
        // A switch requested while a slide is in progress is dropped entirely, including the icon
        // and currentInput updates below; setupViews resets the flag to false.
        if (animating)
            return;
        // All button icons go back to the unselected state before the chosen type's icon is
        // highlighted, so at most one button looks active.
        resetInputs();
        ChatIconCache.instance.bindIcon(type, inputViews.get(type), true);

        BaseInputController hideController = getCurrentController();
        View hideView = null;
        // Asking for the type already shown leaves its controller open and its view in place.
        if (hideController != null && hideController.getInputType() != type) {
            hideController.onClose();
            hideView = hideController.createView();
        }
        BaseInputController showController = null;
        View showView = null;
        if (type != ChatInputType.NONE) {
            showController = getController(type);
            showView = showController.createView();
        }

        // When one panel replaces another that is not yet visible, the new view is handed to
        // OutgoingViewTransition and shown only after the old one has slid out, so the two never
        // animate at once.
        if (hideView != null && showView != null && showView.getVisibility() != View.VISIBLE) {
            // the new panel is shown once the old one has slid out
            animationController.saveAnchor();
            animating = true;
            Animation animation = TransitionAnimations.slideOutToBottom(new OutgoingViewTransition(this, hideView, showView, showController, showKeyboard, tag));
            animation.setDuration(animationDuration);
            hideView.startAnimation(animation);
        } else {
            if (hideView != null) {
                animating = true;
                Animation animation = TransitionAnimations.slideOutToBottom(new HideViewCallback(this, hideView));
                animation.setDuration(animationDuration);
                hideView.startAnimation(animation);
            }
            if (showView != null && showView.getVisibility() != View.VISIBLE) {
                final BaseInputController fShowController = showController;
                animationController.saveAnchor();
                animating = true;
                final View fsv = showView;
                // The view is made visible and added to inputPanel before the animation starts,
                // because an animation on a detached or hidden view is never seen; it is added
                // each time it was not already visible.
                fsv.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                inputPanel.addView(showView, frameParams);
                // The new controller is paused before the slide-in; ActionCompleteCallback
                // receives it together with showKeyboard and tag for the end of the animation.
                fShowController.onPause();
                Animation animation = TransitionAnimations.slideInFromBottom(new ActionCompleteCallback(this, fShowController, showKeyboard, tag));
                animation.setDuration(animationDuration);
                fsv.startAnimation(animation);
            }
        }
        // currentInput changes at once, before any animation ends, so getCurrentController already
        // returns the incoming controller while the panels are still moving.
        currentInput = type;
    }

    /**
     * Aligns the list so the given item is fully on screen, checking first whether it is the item
     * at the first visible position and then the one just above the last visible position. Example
     * for the bottom case: child bottom 1300, list height 1200, scrollY 0 gives setScrollY(100).
     */
    private void scrollToMessage(Item item) {
        int topIdx = chatList.getFirstVisiblePosition();
        if (topIdx > 1) {
            Item topItem = adapter.getItemAt(topIdx);
            if (topItem == item) {
                View frameView = chatList.getChildAt(0);
                chatList.setScrollY(frameView.getTop());
                return;
            }
        }
        int bottomIdx = chatList.getLastVisiblePosition() - 1;
        Item bottomItem = adapter.getItemAt(bottomIdx);
        if (bottomItem != null && bottomItem == item) {
            View frameView = chatList.getChildAt(chatList.getChildCount() - 1);
            if (frameView.getBottom() > chatList.getHeight())
                chatList.setScrollY(frameView.getBottom() - chatList.getHeight() + chatList.getScrollY());
        }
    }

    /**
     * Does nothing when both a context dialog and a message menu exist, or when item or view is
     * null; only items with the TEXT permission flag get a menu.
     */
    private void showMessageMenu(Item item, View v) {
        if ((contextDialog != null && messageMenu != null) || item == null || v == null)
            return;

        Activity activity = AppUtils.getProgramController().getCurrentActivity();
        if (activity != null) {
            // Item ids are 1 for copy, 3 for copy translation and 2 for translate;
            // ChatActionListener receives the chosen id together with this item.
            if (item.hasFlag(PermissionFlags.TEXT))  {
                TextMessage textMessage = (TextMessage)item;
                messageMenu = new ItemPopupMenu(new ChatActionListener(this, item));
                messageMenu.addItem(1, R.drawable.ic_content_copy, AppUtils.getContext().getString(R.string.menu_copy));
                // Translate is offered when the message has no translation yet, or when its
                // translation source is non-null and differs from the chat's locale; a translation
                // already in the chat's locale hides it.
                if (textMessage.hasTranslation()) {
                    messageMenu.addItem(3, R.drawable.ic_content_copy_translation,
                            AppUtils.getContext().getString(R.string.menu_copy_translation));
                    String translationSource = textMessage.getTranslationSource();
                    if (translationSource != null && !translationSource.equals(chat.getLocale()))
                        messageMenu.addItem(2, R.drawable.ic_content_translate,
                                AppUtils.getContext().getString(R.string.menu_translate));
                } else {
                    messageMenu.addItem(2, R.drawable.ic_content_translate,
                            AppUtils.getContext().getString(R.string.menu_translate));
                }
                // Anchors the menu on the message text view when the row has one, otherwise on the
                // whole row view.
                View textView = v.findViewById(R.id.txtMessageText);
                final View parent = (textView != null ? textView : v);
                // With the keyboard up, it is hidden first and the popup is posted 100 ms later so
                // it anchors to the layout after the keyboard has gone rather than before.
                if (getPanel() == ViewVisibility.SHOWN) {
                    hide();
                    parent.postDelayed(new ShowPopupRunnable(this, activity, parent), 100);
                } else {
                    messageMenu.show(activity, parent);
                }
            }
        }
    }

    /**
     * Chooses the list position after a load. With inversed the given position is selected
     * directly. For FORWARD, a reader whose last visible position is at or past the old item count
     * jumps to the new tail (old count 30, last visible 30, new count 45 selects 44); otherwise
     * the scroll-over panel fades in. For BACKWARD, position items.size() - 1 is selected (20
     * loaded selects 19) and the header progress is hidden.
     */
    private void scrollToLoaded(MessageLoadResult result, int loadedCount, boolean inversed) {
        List<Item> items = result.getMessages();
        if (items != null && items.size() != 0) {
            if (inversed) {
                chatList.setSelection(loadedCount);
            } else {
                if (result.getDirection() == MessageDirection.FORWARD) {
                    int visibleTailPosition = chatList.getLastVisiblePosition();
                    if (visibleTailPosition >= loadedCount) {
                        int newTailPosition = adapter.getCount() - 1;
                        chatList.setSelection(newTailPosition);
                    } else {
                        fadeInScrollOver();
                    }
                } else {
                    int newTailPosition = items.size() - 1;
                    chatList.setSelection(newTailPosition);
                    chatHeader.hide();
                }
            }
        }
    }

    /**
     * Null results are ignored. The server state is applied and the message loader paused before
     * the adapter merges the result.
     */
    void onMessagesLoaded(MessageLoadResult result, Bundle state) {
        if (result == null)
            return;

        if (result.getServer() != null)
            chat.setState(result.getServer());
        chat.getMessageLoader().pause();
        // Read before setMessages, so it is the item count before the merge; scrollToLoaded
        // compares the visible tail with it to tell whether the reader was at the bottom.
        int lastPosition = adapter.getCount();
        adapter.setMessages(result, chat);
        // Only a BACKWARD load unblocks the list.
        if (result.getDirection() == MessageDirection.BACKWARD)
            chatList.unblock();

        // state must not be null. "Position" is put only by requestMessages; bundles from
        // loadMessages lack it, so the default -1 selects the non-inversed scroll.
        int targetId = state.getInt("Position", -1);
        if (targetId >= 0) {
            int position = adapter.findPositionByTime(targetId);
            scrollToLoaded(result, position, true);
        } else {
            scrollToLoaded(result, lastPosition, false);
        }
        // Further handling of the result is posted 10 ms later so it runs after the selection
        // change above has been queued.
        chatList.postDelayed(new ChatRoomLoadRunnable(this, result, state), 10);
    }

    /**
     * Decides whether to insert a new-messages separator at the session's last-read id and, when
     * isToast is true, whether to show scrollAnimator with a task that loads the messages between
     * what is shown and the separator; the separator is also stored on the chat.
     */
    void updateScrollState(MessageLoadResult result, boolean isToast)
    {
        // Nothing happens for a result with no messages, or one with no message above the
        // last-read id.
        if (!result.hasMessages())
            return;

        int lastPosition = chat.getSession().getLastReadId();
        Item last = result.findMessageAbove(lastPosition);
        if (last == null)
            return;

        Item first = adapter.getItemAt(chatList.getFirstVisiblePosition());
        if (first != null) {
            int pageFirstInstant = chat.getSessionMax();
            // Takes this branch when the first visible item's kind is above the session maximum,
            // except when maximum equals minimum and the item is exactly one above it. Example:
            // max 10, min 10, first kind 11 skips the branch; first kind 12 takes it.
            if (first.getKind() > pageFirstInstant && (pageFirstInstant != chat.getSessionMin() || first.getKind() != pageFirstInstant + 1)) {
                NewMessagesLine line = adapter.insertDateSeparator(lastPosition);
                chat.setCachedData(line);
                if (line != null && isToast) {
                    Item newTail = adapter.getItemAt(0);
                    // Offset passed to either loader; with session counter 40 and pageFirstInstant
                    // 25 the shift is 15.
                    int shift = chat.getSessionCounter() - pageFirstInstant;
                    if (newTail != null) {
                        DatedItem request;
                        if (newTail.getKind() > pageFirstInstant) {
                            // When the page start equals the session minimum it moves up by one
                            // before the range check. Example: min 5, pageFirstInstant 5 becomes
                            // 6; a newest item of kind 9 then asks for range 6 to 9, while a kind
                            // of 6 or less falls back to the backward loader.
                            if (pageFirstInstant == chat.getSessionMin())
                                pageFirstInstant++;
                            if (pageFirstInstant < newTail.getKind())
                                request = createRangeLoadTask(chat, pageFirstInstant, newTail.getKind(), shift);
                            else
                                request = createMessageLoadTask(line.getSource(), shift);
                        } else {
                            request = createMessageLoadTask(line.getSource(), shift);
                        }
                        scrollAnimator.show(request);
                    }
                }
                // Returns after the first branch so the checks below cannot insert a second
                // separator for the same result.
                return;
            }
        }
        // Looks at the item just past the last visible position; if it is older than the message
        // above the last-read id, the separator goes in.
        Item lastVisible = adapter.getItemAt(chatList.getLastVisiblePosition() + 1);
        if (lastVisible != null && lastVisible.getKind() < last.getKind()) {
            NewMessagesLine line = adapter.insertDateSeparator(lastPosition);
            chat.setCachedData(line);

            int pageFirstInstant = chat.getSessionMax();
            if (line != null && isToast) {
                // The alert is shown here only when the session maximum exceeds the session count.
                if (pageFirstInstant > chat.getSession().getCount()) {
                    int shift = chat.getSessionCounter() - pageFirstInstant;
                    scrollAnimator.show(createMessageLoadTask(line.getSource(), shift));
                }
            }
        } else if (first != null && result.getDirection() == MessageDirection.BACKWARD) {
            if (chat.hasUnread()) {
                NewMessagesLine line = adapter.insertDateSeparator(lastPosition);
                chat.setCachedData(line);
            }
        }
    }

    /**
     * Builds a load request and runs it through restoreState. A requested value one or two above
     * the session counter is pulled back to the counter: counter 50 with 52 gives 50, while 53
     * stays 53. "From" is never below 1, and "Position" keeps the unadjusted value for
     * onMessagesLoaded.
     */
    void requestMessages(MessageDirection direction, int timeOrTail, int periodInMinute)
    {
        int newTime = timeOrTail;
        int maxPosition = chat.getSessionCounter();
        int offset = newTime - maxPosition;
        if (offset > 0 && offset <= 2) {
            newTime -= offset;
        }
        Bundle data = new Bundle();
        data.putInt("Direction", direction.ordinal());
        data.putInt("What", 2);
        data.putInt("From", (newTime < 1) ? 1 : newTime);
        data.putInt("To", periodInMinute);
        data.putInt("WithNotification", -1);
        data.putInt("Position", timeOrTail);
        restoreState(data);
    }

    /**
     * The loader callback and state listener must be set before loadMessages starts the backward
     * load, and chat must be assigned before sendPendingImage, which needs it.
     */
    void bindChat(ChatManager chat) {
        this.chat = chat;
        this.chat.disableMedia();
        this.chat.getMediaLoader().setStreamListener(chatListener);
        this.chat.setChatListener(getTitleProvider(this.chat.findCurrentUser().getUserId()));

        // The last input type saved for this session key becomes current; a saved PHRASE_BOOK also
        // turns on phraseBookMode for the next phrase-book controller built.
        currentInput = AppPreferences.instance.getSettings().getChatInputControl(this.chat.getSessionKey());
        phraseBookMode = (this.currentInput == ChatInputType.PHRASE_BOOK);
        if (initialized)
            setMode(0);
        ChatGroupManager.setCurrentChat(chat.getSession());
        this.chat.setMessageLoader(new MessagesLoaderCallback(this, this.chat));
        this.chat.setStateListener(new ChatRoomImageClickListener(this));

        loadMessages(true, MessageDirection.BACKWARD);
        sendPendingImage();
    }

    /**
     * When sending is blocked, checkSendAllowed has already shown a dialog or returned false, and
     * only the info line is cleared; otherwise progress is shown and the file is handed to
     * LoadFileTask on the shared pool.
     */
    void sendImage(File file) {
        if (!checkSendAllowed())
        {
            showInfo("", View.GONE);
            return;
        }
        setProgressVisible(true);
        new LoadFileTask(this).executeOnExecutor(ExecutorPools.pool, file);
    }

    /**
     * Text and visibility are updated only when the visibility changes, so a new message with the
     * same visibility leaves the old text in place.
     */
    void showInfo(String message, int visibility) {
        if (visibility != chatInfoText.getVisibility()) {
            chatInfoText.setVisibility(visibility);
            chatInfoText.setText(message);
        }
    }

    /**
     * The text, its translation and tag are handed to a background task on the shared pool.
     */
    void sendText(String text, String translation, int tag) {
        ChatRoomReportUserTask loader = new ChatRoomReportUserTask(this, text, translation, tag);
        loader.executeOnExecutor(ExecutorPools.pool);
    }

    void setProgressVisible(boolean val) {
        ActivityChatRoom room = getChatRoom();
        if (room != null)
            room.setProgressVisible(val);
    }

    /**
     * The request bundle carries only direction and "What" 2, with no "Position", so
     * onMessagesLoaded keeps the current scroll logic rather than jumping to a target.
     */
    void loadMessages(boolean progress, MessageDirection direction) {
        setProgressVisible(progress);
        Bundle state = new Bundle();
        state.putInt("Direction", direction.ordinal());
        state.putInt("What", 2);
        restoreState(state);
    }

    /**
     * Does nothing when the fragment has no view. Must run before setupViews, which uses every
     * field it assigns.
     */
    private void bindViews() {
        final View parent = getView();
        if (parent == null)
            return;
        chatInfoText = (ControlTextView) parent.findViewById(R.id.txtChatInfo);
        keyboardDetector = (ControlKeyboardDetector) parent.findViewById(R.id.keyboardDetector);
        backButton = parent.findViewById(R.id.btnBack);
        openMenuButton = parent.findViewById(R.id.btnOpenMenu);
        progressController = new SmoothProgressController((SmoothProgressBar) parent.findViewById(R.id.progressLine));

        chatList = (BlockingListView) parent.findViewById(R.id.lvChat);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View headerView = inflater.inflate(R.layout.chat_list_header, null, false);
        chatHeader = new ProgressHolder(headerView);
        // The header is added before setupViews sets the adapter, which older ListView versions
        // require; it shifts list positions one above adapter indices, which onCreateContextMenu
        // corrects for.
        chatList.addHeaderView(headerView);
        scrollAnimator = new ChatAlertView(getActivity(), parent);

        hudPanel = (ViewHudPanel) parent.findViewById(R.id.viewHud);
        inputPanel = (LinearLayout) parent.findViewById(R.id.viewInput);

        textInputButton = parent.findViewById(R.id.btnInputText);
        audioInputButton = parent.findViewById(R.id.btnInputAudio);
        phraseBookInputButton = parent.findViewById(R.id.btnInputPhraseBook);
        qAndAInputButton = parent.findViewById(R.id.btnInputQAndA);
        addInputButton = parent.findViewById(R.id.btnInputAdd);
        headerText = (TextView) parent.findViewById(R.id.txtHeader);
        headerStateText = (TextView) parent.findViewById(R.id.txtHeaderState);
        navigationPanel = parent.findViewById(R.id.pnlInputNavigation);
        scrollOverPanel = parent.findViewById(R.id.pnlScrollOver);
    }

    /**
     * Wires listeners and configures the progress line and list; relies on bindViews having
     * assigned every view.
     */
    private void setupViews() {
        animating = false;
        keyboardDetector.addListener(this);

        backButton.setOnClickListener(this);
        openMenuButton.setOnClickListener(this);

        // The progress line is drawn as thick as the input panel, split into 7 sections and moved
        // at speed 0.8.
        progressController.setStrokeWidth(AppUtils.getContext().getResources().getDimensionPixelSize(R.dimen.chat_input_panel_height));
        progressController.setSeparatorLength(AppUtils.getContext().getResources().getDimensionPixelSize(R.dimen.progress_separator_size_25));
        progressController.setSectionsCount(7);
        progressController.setSpeed(0.8f);
        progressController.setColor(AppUtils.getContext().getResources().getColor(R.color.lrp_chat_input_normal_transparency));

        adapter.setController(new ChatItemFactory(getChatRoom(), hudPanel, this, this));
        chatList.setAdapter(adapter);
        chatList.setOnScrollListener(scrollListener);
        registerForContextMenu(chatList);

        // Q_AND_A has a button and icon here, but createController builds no controller for it.
        inputViews.put(ChatInputType.TEXT, textInputButton);
        inputViews.put(ChatInputType.AUDIO, audioInputButton);
        inputViews.put(ChatInputType.PHRASE_BOOK, phraseBookInputButton);
        inputViews.put(ChatInputType.Q_AND_A, qAndAInputButton);
        inputViews.put(ChatInputType.ADD, addInputButton);

        textInputButton.setOnClickListener(this);
        audioInputButton.setOnClickListener(this);
        phraseBookInputButton.setOnClickListener(this);
        qAndAInputButton.setOnClickListener(this);
        addInputButton.setOnClickListener(this);

        // The HUD starts hidden; setHudVisible shows it when the ear-mode view is added.
        hudPanel.setVisibility(View.GONE);
    }

    /**
     * The menu is built and shown only while chatMenu is null, so a tap while a menu object exists
     * shows nothing.
     */
    private void showChatMenu() {
        if (chatMenu == null) {
            chatMenu = new PopupMenu(AppUtils.getContext(), openMenuButton);
            chatMenu.getMenuInflater().inflate(R.menu.menu_chat, chatMenu.getMenu());
            MenuItem deletingMenu = chatMenu.getMenu().findItem(R.id.menuDeleteChatHistory);
            // The delete-history entry is shown only when the session's group count differs from
            // its count.
            deletingMenu.setVisible(chat.getSession().getGroupCount() != chat.getSession().getCount());
            chatMenu.setOnMenuItemClickListener(new ChatRoomMenuItemClickListener(this));
            chatMenu.setOnDismissListener(new ChatRoomPopupMenuDismissListener(this));
            chatMenu.show();
        }
    }

    /**
     * Needs a bound chat; the path is cleared whether or not the file still exists, so each
     * pending image is tried once.
     */
    private void sendPendingImage() {
        if (chat != null && !TextUtils.isEmpty(pendingImagePath)) {
            File pendingImage = new File(pendingImagePath);
            if (pendingImage.exists())
                sendImage(pendingImage);
            pendingImagePath = null;
        }
    }

    /**
     * Returns true only for a bound chat with premium flags 0. Any other flags value shows a
     * restriction dialog, with a specific message for 256 and 512 and an empty one otherwise, and
     * returns false.
     */
    final boolean checkReportAllowed() {
        if (chat == null)
            return false;
        // While a restriction dialog is recorded, both checks return false without opening another
        // one.
        if (restrictionDialog != null)
            return false;
        int flags = chat.getPremiumFlags();
        if (flags == 0)
            return true;
        String info = "";
        if (flags == 256)
            info = AppUtils.getStringById(R.string.action_restricted_report_user);
        else if (flags == 512)
            info = AppUtils.getStringById(R.string.action_restricted_verify_report_user);
        Activity activity = getActivity();
        if (activity != null) {
            restrictionDialog = DialogFactory.showDialog(activity, AppUtils.getStringById(R.string.action_restricted), info,
                    AppUtils.getStringById(R.string.ok), null, null, null,
                    null, null);
            restrictionDialog.setDismissListener(new ChatRoomDialogDismissListener(this));
        }
        return false;
    }

    /**
     * Same pattern as checkReportAllowed but for sending: blocked flags 0 allow it, 8 and 16 get
     * specific messages, and any other non-zero value gets an empty message.
     */
    final boolean checkSendAllowed() {
        if (chat == null)
            return false;
        if (restrictionDialog != null)
            return false;
        int flags = chat.getBlockedFlags();
        if (flags == 0)
            return true;
        String info = "";
        if (flags == 8)
            info = AppUtils.getStringById(R.string.action_restricted_send_messages);
        else if (flags == 16)
            info = AppUtils.getStringById(R.string.action_restricted_verify_send_messages);
        Activity activity = getActivity();
        if (activity != null) {
            restrictionDialog = DialogFactory.showDialog(activity, AppUtils.getStringById(R.string.action_restricted), info,
                    AppUtils.getStringById(R.string.ok), null, null, null,
                    null, null);
            restrictionDialog.setDismissListener(new ChatRoomPopupDismissListener(this));
        }
        return false;
    }

    /**
     * Returns null when currentInput is null or NONE, or when no controller has been created for
     * it.
     */
    final BaseInputController getCurrentController() {
        return inputControllers.get(currentInput);
    }

    private void resetInputs() {
        for (Map.Entry<ChatInputType, View> item : inputViews.entrySet())
            ChatIconCache.instance.bindIcon(item.getKey(), item.getValue(), false);
    }

    /**
     * Returns true only when views were removed, which lets onKeyEvent report whether the back
     * press did anything.
     */
    private boolean clearHud() {
        boolean result;
        if (hudPanel.getChildCount() != 0) {
            hudPanel.removeAllViews();
            hudPanel.setBackgroundColor(AppUtils.getContext().getResources().getColor(android.R.color.transparent));
            result = true;
        } else
            result = false;
        return result;
    }

    @Override
    public ViewVisibility getPanel() {
        return keyboardDetector.getCurrentKeyboardState();
    }

    @Override
    public void onHeightChanged(int mode) {
        BaseInputController controller = getCurrentController();
        if (controller != null)
            controller.onHeightDelta(mode);
    }

    /**
     * The same bundle goes to both the task constructor and its execute call; the task runs on the
     * background executor, not the shared pool.
     */
    @Override
    public void restoreState(Bundle state) {
        new ChatLoaderTask(this, chat, state).executeOnExecutor(ExecutorPools.getBackgroundExecutor(), state);
    }

    @Override
    public void setMessageListener(ItemChangeListener listener) {
        this.parentListener = listener;
    }

    /**
     * Intentionally empty for this fragment.
     */
    @Override
    public void setSelection(Object item) {
    }

    /**
     * Adapter events carry an Integer position in value; cell-controller events with reason 100
     * carry a Boolean, and false opens the profile.
     */
    @Override
    public void onChanged(Object sender, int reason, Object value) {
        if (sender instanceof AdapterChat)
            scrollToPosition(reason, (Integer) value);
        else if (sender instanceof ChatCellController) {
            if (reason == 100) {
                boolean isHeader = (Boolean)value;
                if (!isHeader)
                    openProfile();
            }
        }
    }

    /**
     * The list argument is not read; the adapter and header refresh only when the chat reports
     * that it replaced stale users.
     */
    @Override
    public void setUsers(List<User> users) {
        if (chat != null && chat.replaceStaleUsers()) {
            adapter.notifyDataSetChanged();
            headerText.setText(chat.getOtherNames());
        }
    }

    /**
     * Only the back key is handled. It is consumed when a tip is dismissed, or when an input panel
     * is open and its controller does not handle the press itself, in which case the panel closes,
     * NONE is saved for the session and the HUD is cleared. With no panel open, the result is
     * whether clearHud removed anything.
     */
    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent keyEvent) {
        boolean result = false;

        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            result = true;
            if (!backHandler.dismissTip()) {
                if (currentInput != null && currentInput != ChatInputType.NONE) {
                    BaseInputController controller = getCurrentController();
                    if (controller == null || !controller.onBackPressed()) {
                        switchInput(ChatInputType.NONE, false);
                        AppPreferences.instance.getSettings().setChatInputControl(chat.getSessionKey(), currentInput);
                        result = true;
                        clearHud();
                    }
                } else
                    result = clearHud();
            }
        }

        return result;
    }

    /**
     * The anchor is saved before the keyboard opens, so onKeyboardHidden can restore the same
     * scroll position afterwards.
     */
    @Override
    public void show() {
        animationController.saveAnchor();
        keyboardDetector.showKeyboard();
    }

    @Override
    public void lockKeyboard() {
        keyboardDetector.lockKeyboard();
    }

    /**
     * A positive height enables the input buttons and hides progress. Otherwise, with delta =
     * timeoutMillis - elapsed, the inputs are disabled and progress shown once delta is zero or
     * less or the server settings are ready; a positive delta with settings not ready retries
     * after delta ms (timeout 5000, elapsed 3000 retries in 2000 ms).
     */
    @Override
    public void setTab(int keyPadHeight) {
        if (this.keyPadHeight == keyPadHeight)
            return;
        this.keyPadHeight = keyPadHeight;
        // Before views are bound the new height is still stored, so a later call with the same
        // value returns early at the check above.
        if (navigationPanel == null)
            return;

        if (keyPadHeight > 0) {
            navigationPanel.setBackgroundColor(AppUtils.getContext().getResources().getColor(R.color.lrp_chat_input_normal));
            hideProgress();
            addInputButton.setEnabled(true);
            audioInputButton.setEnabled(true);
            phraseBookInputButton.setEnabled(true);
            textInputButton.setEnabled(true);
        } else {
            long delta = ChatServiceFacade.timeoutMillis - ChatServiceFacade.getElapsedMillis();
            if (delta <= 0 || AppPreferences.instance.getServerSettings().isReady()) {
                hide();
                navigationPanel.setBackgroundColor(AppUtils.getContext().getResources().getColor(R.color.lrp_chat_input_normal_disabled));
                showProgress();
                addInputButton.setEnabled(false);
                audioInputButton.setEnabled(false);
                phraseBookInputButton.setEnabled(false);
                textInputButton.setEnabled(false);
                switchInput(ChatInputType.NONE, false);
            } else {
                chatList.postDelayed(new ReloadPositionRunnable(this), delta);
            }
        }
    }

    /**
     * Skipped when the fragment is not added to an activity.
     */
    private void hideProgress() {
        if (!isAdded())
            return;
        active = false;
        progressController.hide();
    }

    /**
     * Same timing rule as setTab: with time left and server settings not ready, the check is
     * retried after the remaining milliseconds instead of showing the bar.
     */
    final void showProgress() {
        if (!isAdded())
            return;
        active = true;
        long progressDelta = ChatServiceFacade.timeoutMillis - ChatServiceFacade.getElapsedMillis();
        if (progressDelta <=0 || (progressDelta > 0 &&
                AppPreferences.instance.getServerSettings().isReady())) {
            progressController.show();
        } else {
            backButton.postDelayed(new RefreshRunnable(this), progressDelta);
        }
    }

    @Override
    public void hide() {
        keyboardDetector.hideKeyboard();
    }

    /**
     * Needs both an attached activity and a bound chat. A non-empty state label is shown under the
     * header, and the 2000 ms hint timer is restarted for it.
     */
    @Override
    public void setMode(int mode) {
        ActivityChatRoom room = getChatRoom();
        if (room != null) {
            headerText.setText(chat.getOtherNames());
            String state = room.getStateLabel(mode);
            if (!StringUtils.isEmpty(state)) {
                startHintTimer();
                headerStateText.setText(state);
                headerStateText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reports the current keyboard height as the priority.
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

    @Override
    public String getTitle() {
        return (chat != null) ? chat.getSessionKey() : null;
    }

    /**
     * Created once with cropping on; the same instance must handle onActivityResult, and
     * onViewCreated restores its path and crop flag from saved state.
     */
    public ImagePicker getImageHelper() {
        if (tmpImageHelper == null)
            tmpImageHelper = new ImagePicker(this, new FileResultListener(this))
                    .withCrop(true);
        return tmpImageHelper;
    }

    public ChatManager getChat() {
        return chat;
    }

    /**
     * Cancels any earlier timer so only one hide task is pending; the task runs on the Timer's own
     * thread after 2000 ms.
     */
    public void startHintTimer() {
        if (hintTimer != null) {
            hintTimer.cancel();
            hintTimer = null;
        }
        hintTimer = new Timer();
        hintTimer.schedule(new OverlayHideTask(this), 2000);
    }

    /**
     * Requires a bound chat.
     */
    @Override
    public int getTabId() {
        return chat.getSession().getId();
    }

    /**
     * With the keyboard gone the navigation panel is hidden, the current controller is re-attached
     * and the saved scroll anchor is restored.
     */
    @Override
    public void onKeyboardHidden() {
        navigationPanel.setVisibility(View.GONE);
        BaseInputController controller = getCurrentController();
        if (controller != null)
            controller.onAttach();
        animationController.restoreAnchor();
    }

    @Override
    public void onKeyboardShown() {
        navigationPanel.setVisibility(View.VISIBLE);
        BaseInputController controller = getCurrentController();
        if (controller != null)
            controller.onDetach();
    }

    /**
     * Request codes 1 to 4 and the crop request all go to the image helper; other codes are
     * ignored here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
            case 2:
            case 3:
            case 4:
            case CropRequest.REQUEST_CROP:
                getImageHelper().onActivityResult(requestCode, resultCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * Each input button logs its choice, toggles its panel (tapping the active type closes it) and
     * saves currentInput; if switchInput returned early because of an animation, the saved value
     * is the unchanged current input.
     */
    @Override
    public void onClick(final View view) {
        if (view.getId() == backButton.getId()) {
            if (parentListener != null)
                parentListener.onChanged(this, 0, null);
        } else if (view.getId() == openMenuButton.getId()) {
            showChatMenu();
        } else if (view.getId() == textInputButton.getId()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("Choose Input", "Text");
            AnalyticsTracker.logEventWithParams("Action Chat", params);
            switchInput((currentInput == ChatInputType.TEXT) ? ChatInputType.NONE : ChatInputType.TEXT, false);
            AppPreferences.instance.getSettings().setChatInputControl(chat.getSessionKey(), currentInput);
        } else if (view.getId() == audioInputButton.getId()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("Choose Input", "Audio");
            AnalyticsTracker.logEventWithParams("Action Chat", params);
            switchInput((currentInput == ChatInputType.AUDIO) ? ChatInputType.NONE : ChatInputType.AUDIO, false);
            AppPreferences.instance.getSettings().setChatInputControl(chat.getSessionKey(), currentInput);
        } else if (view.getId() == phraseBookInputButton.getId()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("Choose Input", "Phrasebook");
            AnalyticsTracker.logEventWithParams("Action Chat", params);
            switchInput((currentInput == ChatInputType.PHRASE_BOOK) ? ChatInputType.NONE : ChatInputType.PHRASE_BOOK, false);
            AppPreferences.instance.getSettings().setChatInputControl(chat.getSessionKey(), currentInput);
        } else if (view.getId() == addInputButton.getId()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("Choose Input", "Image");
            AnalyticsTracker.logEventWithParams("Action Chat", params);
            switchInput((currentInput == ChatInputType.ADD) ? ChatInputType.NONE : ChatInputType.ADD, false);
            AppPreferences.instance.getSettings().setChatInputControl(chat.getSessionKey(), currentInput);
        }
    }

    /**
     * Subtracts one from the list position for the header view: a long press on list position 3
     * opens the menu for adapter item 2.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        if (v.getId() == chatList.getId()) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            Item item = adapter.getItemAt(info.position - 1);
            showMessageMenu(item, info.targetView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the root layout's own layout parameters are not applied
        // against the container.
        return inflater.inflate(R.layout.fragment_chatroom, null);
    }

    /**
     * Undoes what onResume set up: detaches the stream listener, dismisses the message menu,
     * releases the keyboard, clears the tip, unregisters the product receiver and closes the
     * current controller. Then, for a bound chat, the session is reset, it stops being the current
     * chat, and any listed items go to a playback-stats upload on the shared pool.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (chat != null)
            chat.getMediaLoader().setStreamListener(null);

        if (messageMenu != null) {
            messageMenu.dismiss();
            messageMenu = null;
        }

        keyboardDetector.releaseKeyboard();
        backHandler.clearTip();
        LocalBroadcastManager.getInstance(AppUtils.getContext()).unregisterReceiver(productReceiver);

        BaseInputController controller = getCurrentController();
        if (controller != null)
            controller.onClose();

        if (chat != null) {
            chat.resetSession();
            ChatGroupManager.clearCurrentChat(chat.getSession());
            List<Item> items = adapter.getItems();
            if (items.size() > 0)
                ExecutorPools.pool.execute(new PlaybackStatsUploader(items));
        }
    }

    /**
     * Stops the hint timer so no hide task runs after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (hintTimer != null) {
            hintTimer.cancel();
            hintTimer = null;
        }
    }

    /**
     * The product receiver registered here is unregistered in onPause. A chat that survived
     * through retained instance state is re-registered as current and refreshed with a forward
     * load; with no chat, the list is cleared and the chat is loaded from the fragment arguments.
     */
    @Override
    public void onResume() {
        super.onResume();
        setHudVisible(false);
        keyboardDetector.lockKeyboard();
        backHandler.resetFlags();

        LocalBroadcastManager.getInstance(AppUtils.getContext()).registerReceiver(productReceiver, ReceiverProduct.getIntentFilter());
        clearHud();
        AnalyticsTracker.logScreen("Show Chat");
        setTab(keyPadHeight);
        if (chat != null) {
            chat.getMediaLoader().setStreamListener(chatListener);
            ChatGroupManager.setCurrentChat(chat.getSession());
            chat.disableMedia();
            adapter.notifyDataSetChanged();
            loadMessages(true, MessageDirection.FORWARD);
            headerText.setText(chat.getOtherNames());
        } else {
            setProgressVisible(true);
            adapter.clearItems();
            loadChat();
        }
    }

    /**
     * Saves the image helper's output path and crop flag, plus any image still waiting to be sent,
     * under the keys onViewCreated reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tmpImageHelper != null) {
            String tmpUri = tmpImageHelper.getOutputPath();
            if (!TextUtils.isEmpty(tmpUri))
                outState.putString("TmpUri", tmpUri);
            outState.putBoolean("LockSquare", tmpImageHelper.isCropEnabled());
        }
        if (!TextUtils.isEmpty(pendingImagePath))
            outState.putString("SendImagePath", pendingImagePath);
    }

    /**
     * Views are bound and set up before saved state is applied, and initialized is set last so
     * bindChat only touches header views once they exist.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
        setupViews();

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("TmpUri"))
                getImageHelper().setSourcePath(savedInstanceState.getString("TmpUri"));
            if (savedInstanceState.containsKey("LockSquare"))
                getImageHelper().withCropEnabled(savedInstanceState.getBoolean("LockSquare", true));
            if (savedInstanceState.containsKey("SendImagePath"))
                pendingImagePath = savedInstanceState.getString("SendImagePath");
        }
        initialized = true;
        backHandler.resetFlags();
    }

    /**
     * Loads the chat on the shared pool, with the fragment's creation arguments as the task input.
     */
    private void loadChat() {
        RoomLoaderTask loader = new RoomLoaderTask(this, 0);
        loader.executeOnExecutor(ExecutorPools.pool, getArguments());
    }

    /**
     * The ear-mode view is attached to hudPanel only when visible is true and it has no parent, so
     * it is never added twice. When hiding, it is removed from whatever parent holds it, and that
     * parent is hidden once it has no children left.
     */
    void setHudVisible(boolean visible) {
        if (hudPanel != null)
        {
            View earView = getEarModeView();
            ViewParent parent = earView.getParent();
            if (parent != null) {
                ViewGroup group = (ViewGroup)parent;
                if (!visible) {
                    group.removeView(earView);
                    if (group.getChildCount() == 0)
                        group.setVisibility(View.GONE);
                }
            } else if (visible) {
                RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                hudPanel.addView(earView, frameParams);
                if (hudPanel.getVisibility() != View.VISIBLE)
                    hudPanel.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Chats whose settings are not ready get a short toast and no dialog; otherwise a yes/no
     * dialog passes the current user's id and the chat id to RemoveChatConfirmListener.
     */
    void confirmHideChat(ChatManager chat) {
        if (chat == null)
            return;
        if (!chat.isSettingsReady()) {
            Toast.makeText(getAppContext(), getAppContext().getString(R.string.cannot_hide_this_chat), Toast.LENGTH_SHORT).show();
            return;
        }
        Activity activity = AppUtils.getProgramController().getCurrentActivity();
        if (activity != null) {
            String chatKey = chat.getSession().getChatId();
            String userId = chat.findCurrentUser().getUserId();
            DialogFactory.showDialog(activity,
                    null,
                    AppUtils.getProgramController().getString(R.string.hide_chat_confirmation),
                    AppUtils.getProgramController().getString(R.string.yes),
                    new RemoveChatConfirmListener(this, userId, chatKey),
                    AppUtils.getProgramController().getString(R.string.no), null,
                    null, null);
        }
    }

    static Context getAppContext() {
        return AppUtils.getContext();
    }

    /**
     * Uses the older android.text.ClipboardManager, which stores plain text through setText.
     */
    void copyToClipboard(String text) {
        ClipboardManager clipBoard = (ClipboardManager) AppUtils.getSystemService(Context.CLIPBOARD_SERVICE);
        clipBoard.setText(text);
    }

    /**
     * Asks for a report note; ChatRoomReportReasonListener receives the dialog result together
     * with the activity.
     */
    final void reportUser() {
        Activity activity = getActivity();
        if (activity != null) {
            DialogFactory.showInputDialog(activity,
                    activity.getString(R.string.input_report_note),
                    null, null,
                    activity.getString(R.string.report), new ChatRoomReportReasonListener(this, activity),
                    activity.getString(R.string.cancel), null);
        }
    }

    /**
     * Passes the chat's current user and this class's simple name as the "User" and "Tag" extras;
     * needs an attached activity and a bound chat.
     */
    final void openProfile() {
        Intent intent = new Intent(getActivity(), ActivityPreviewProfile.class);
        intent.putExtra("User", chat.findCurrentUser());
        intent.putExtra("Tag", ChatFragment.class.getSimpleName());
        getActivity().startActivity(intent);
    }

    /**
     * Shown only when no restriction dialog is recorded, and recorded itself so that no other
     * restriction or report dialog opens until its dismiss listener runs.
     */
    final void showReportConfirm() {
        if (restrictionDialog != null)
            return;
        Activity activity = getActivity();
        if (activity != null) {
            restrictionDialog = DialogFactory.showDialog(activity, null,
                    activity.getString(R.string.are_you_sure_want_to_report_user),
                    activity.getString(R.string.report), new SimpleReportListener(this, activity),
                    activity.getString(R.string.yes_with_note), new DismissAndHideListener(this),
                    activity.getString(R.string.cancel), null);
            restrictionDialog.setDismissListener(new ChatRoomDismissListener(this));
        }
    }

    /**
     * Reloads the session, empties the list and shows the prompt to start chatting; does nothing
     * without a bound chat.
     */
    final void resetChat() {
        if (chat != null) {
            chat.reloadSession();
            adapter.clearItems();
            adapter.notifyDataSetChanged();
            showInfo(getString(R.string.start_chat_by_choosing_one_of_the_functions), View.VISIBLE);
        }
    }
    /**
     * Drops the separator stored by updateScrollState and dismisses the new-messages alert if it
     * is showing.
     */
    final void clearSelection() {
        chat.setCachedData(null);
        if (scrollAnimator.isVisible())
            scrollAnimator.dismiss();
    }

}
