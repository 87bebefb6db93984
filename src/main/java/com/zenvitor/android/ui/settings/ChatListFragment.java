/*
 * Shows the user's chats as a ListView of typed rows and handles actions on those rows.
 * onViewCreated creates the presenter, then findViews and setupView wire the views and register a
 * view controller for each row type on the adapter. onResume starts the presenter, registers the
 * profile receiver and data listener, and loads chats; onPause undoes each of these and saves the
 * first visible row. Chat lists arrive through ChatDataListener or ChatLoadCallback and showChats
 * turns them into rows. Row clicks and popup choices return through small listener classes that
 * call removeChat, confirmHideChat or markAsNew, or forward numbered actions to listener.
 */
package com.zenvitor.android.ui.settings;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvitor.android.R;
import com.zenvitor.android.adapters.AdapterAdvanced;
import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.chat.AxItem;
import com.zenvitor.android.chat.ClonableListItem;
import com.zenvitor.android.chat.AxLinkItem;
import com.zenvitor.android.chat.Indexed;
import com.zenvitor.android.chat.ItemCopy;
import com.zenvitor.android.chat.LabelCountItem;
import com.zenvitor.android.chat.LineRange;
import com.zenvitor.android.chat.TextStyle;
import com.zenvitor.android.controllers.ButtonListItem;
import com.zenvitor.android.controllers.FreeChatItemController;
import com.zenvitor.android.controllers.GroupItemController;
import com.zenvitor.android.controllers.HeaderItemController;
import com.zenvitor.android.controllers.InfoListItem;
import com.zenvitor.android.controllers.PalsBorderListItem;
import com.zenvitor.android.controllers.ProgressItemController;
import com.zenvitor.android.controllers.SmoothProgressController;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.ItemChangeListener;
import com.zenvitor.android.help_classes.NaviButtonRenderer;
import com.zenvitor.android.model.MainTab;
import com.zenvitor.android.servers.messages.ChatItem;
import com.zenvitor.android.servers.messages.ChatObserver;
import com.zenvitor.android.servers.messages.ChatServiceFacade;
import com.zenvitor.android.servers.messages.IgnoreList;
import com.zenvitor.android.servers.chatupdate.ChatGroupManager;
import com.zenvitor.android.servers.receivers.ReceiverProfile;
import com.zenvitor.android.ui.activities.ChatTabType;
import com.zenvitor.android.ui.contextmenu.ItemPopupMenu;
import com.zenvitor.android.ui.custom.ControlChatListStates;
import com.zenvitor.android.ui.custom.VisibilityListener;
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import com.zenvitor.android.ui.dialogs.DialogFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChatListFragment extends Fragment implements View.OnClickListener, ItemChangeListener, TutorialNavigable, VisibilityListener {
    /**
     * Receives numbered actions from this fragment and its helper listeners: 0 from the plus
     * button, 2 from the add row and 3 from a group row. It is set through setMessageListener and
     * may be null, so each sender checks it first.
     */
    protected ItemChangeListener listener;
    protected SmoothProgressController progressController;
    protected ListView listView;
    protected ControlChatListStates statesView;
    protected AdapterAdvanced adapter;
    /**
     * A value of 1 selects play mode (see isPlayMode), and any other value is chat mode. Set it
     * before onCreateView, because onCreateView, setupView, onResume and getLoadFlags all read it.
     */
    private int chatType;
    /**
     * Set when a scroll restore is posted and cleared only in onResume, so showChats restores the
     * saved position at most once per resume.
     */
    private boolean scrollPending;
    private View plusButton;
    private ViewStub progressStub;
    boolean refreshPending;
    /**
     * Created in onViewCreated. onResume, onPause, onShow, onHide and both data listeners use it,
     * so none of them may run before the view exists.
     */
    ChatListPresenter presenter;
    /**
     * The open chat menu, or null. While it is non-null, showChatMenu will not open another menu.
     * ChatPopupListener.onDismissed and onPause clear it.
     */
    ItemPopupMenu popupMenu;
    /**
     * Row-type templates, each built with a distinct number. setupAdapter maps each template to a
     * view controller, and showChats turns templates into list items through withAxEntry,
     * withText, copy and withRange.
     */
    protected final ClonableListItem spacerType = new ClonableListItem(1);
    protected final AxItem chatRowType = new AxItem(2);
    private final LabelCountItem footerType = new LabelCountItem(0);
    private final LineRange addButtonType = new LineRange(3);
    private final ItemCopy gameRowType = new ItemCopy(4);
    private final TextStyle emptyType = new TextStyle(5);
    private final AxLinkItem onlineRowType = new AxLinkItem(6);
    /**
     * Added to ChatGroupManager in onResume and removed in onPause with the same load flags, so it
     * receives count and item updates only while the fragment is resumed.
     */
    private final ChatObserver dataListener = new ChatDataListener(this);
    /**
     * Registered with LocalBroadcastManager in onResume and unregistered in onPause; it redraws
     * the rows when a profile broadcast arrives.
     */
    private BroadcastReceiver profileReceiver = new ChatProfileReceiver(this);
    /**
     * Holds the chat ids toggled by markAsNew; showChatMenu reads it to choose between the Make
     * and Unmake labels.
     */
    private IgnoreList newChatStore = new IgnoreList(true);

    /**
     * Returns a fragment in chat mode, since chatType defaults to 0; chain setChatType(1) to get
     * play mode.
     */
    public static ChatListFragment newInstance() {
        return new ChatListFragment();
    }

    /**
     * Reached from popup item 1. An outgoing chat is removed through ChatServiceFacade, logged,
     * and the list reloaded with refresh; any other chat only shows a toast.
     */
    void removeChat(ChatItem chat) {
        if (!chat.isOutgoing()) {
            Toast.makeText(AppUtils.getContext(), AppUtils.getContext().getString(R.string.cannot_remove_this_chat), Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("Action", "Remove Chat");
            String userId = this.getCurrentUserId();
            // getCurrentUserId returns an empty string when the session lookup throws, and in that
            // case the event is logged without a User ID key.
            if (!TextUtils.isEmpty(userId)) {
                params.put("User ID", userId);
            }

            params.put("User ID Removed", chat.getAuthor().getName());
            AnalyticsTracker.logEventWithParams("Action Tab Chats", params);
            ChatServiceFacade.removeChat(chat.getStatus().getChatId());
            // Reloading with refresh makes the removed chat drop out of the rows.
            this.loadChats(true);
        }
    }

    /**
     * Reached from popup item 0. For an outgoing chat it shows a Yes/No dialog; only Yes has a
     * listener, RemoveChatDialogListener, which hides the chat, logs the event and reloads. If
     * there is no current activity, nothing is shown.
     */
    void confirmHideChat(ChatItem item) {
        if (!item.isOutgoing()) {
            Toast.makeText(AppUtils.getContext(), AppUtils.getContext().getString(R.string.cannot_hide_this_chat), Toast.LENGTH_SHORT).show();
        } else {
            Activity activity = AppUtils.getProgramController().getCurrentActivity();
            if (activity != null) {
                DialogFactory.showDialog(activity, null,
                        AppUtils.getProgramController().getString(R.string.hide_chat_confirmation),
                        AppUtils.getProgramController().getString(R.string.yes), new RemoveChatDialogListener(this, item),
                        AppUtils.getProgramController().getString(R.string.no), null, null, null);
            }
        }
    }

    /**
     * Opens a popup for one chat at anchorView. ChatPopupListener dispatches item ids 1, 0 and 2
     * to removeChat, confirmHideChat and markAsNew.
     */
    void showChatMenu(ChatItem chat, View anchorView) {
        // If the anchor is null or a menu is already open, this call does nothing.
        if (popupMenu == null && anchorView != null) {
            Activity activity = AppUtils.getProgramController().getCurrentActivity();
            if (activity != null) {
                popupMenu = new ItemPopupMenu(new ChatPopupListener(this, chat));
                popupMenu.addItem(1, R.drawable.ic_chat_close_gray, AppUtils.getContext().getString(R.string.remove_chat));
                popupMenu.addItem(0, R.drawable.ic_chat_close_gray, AppUtils.getContext().getString(R.string.remove_and_secretly_block));
                // The mark-as-new item is added only in developer mode, only for chats whose owner
                // id differs from the session id, and only when the author's public profile lacks
                // feature 64.
                if (AppPreferences.instance.getServerSettings().isDeveloperMode() && chat.getStatus().getOwnerId() != Authorizer.getSession().getId() && !chat.getAuthor().getPublicProfile().hasFeature(64)) {
                    String label = newChatStore.isIgnored(chat.getStatus().getChatId()) ? "Unmake as New" : "Make as New";
                    popupMenu.addItem(2, R.drawable.ic_settings_app_language, label);
                }
                popupMenu.show(activity, anchorView);
            }
        }
    }

    /**
     * Flips the chat id in newChatStore and reloads, so the next menu for that chat shows the
     * other label.
     */
    final void markAsNew(ChatItem chatItem) {
        newChatStore.toggleIgnored(chatItem.getStatus().getChatId());
        loadChats(true);
    }

    /**
     * Returns the session name. If reading the session throws, the exception is logged rather than
     * rethrown and an empty string is returned.
     */
    String getCurrentUserId() {
        String userId;
        try {
            userId = Authorizer.getSession().getName();
        } catch (Exception e) {
            AppLog.log(e);
            userId = "";
        }

        return userId;
    }

    /**
     * Returns 4 in play mode and 0 otherwise. The same value goes to loadMessages, addListener and
     * removeListener, so removal matches registration only while chatType is unchanged.
     */
    private int getLoadFlags() {
        return this.isPlayMode() ? 4 : 0;
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    public ChatListFragment setChatType(int chatType) {
        this.chatType = chatType;
        return this;
    }

    /**
     * Showing and hiding the tab both just ask the presenter to update.
     */
    @Override
    public void onShow() {
        this.presenter.update();
    }

    @Override
    public void setMessageListener(ItemChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setSelection(Object item) {
    }

    @Override
    public void onChanged(Object sender, int action, Object data) {
    }

    /**
     * Rebuilds every row from chatItems in input order: deleted items use onlineRowType and the
     * others use chatRowType. An empty input adds a no-chats text row. The spacer and the add
     * button always end the list, so three chats give five rows and no chats give three.
     */
    protected void showChats(List<ChatItem> chatItems) {
        List<Indexed> items = new ArrayList<>();
        Iterator<ChatItem> itemsIterator = chatItems.iterator();

        while (itemsIterator.hasNext()) {
            ChatItem item = itemsIterator.next();
            if (item.isDeleted()) {
                items.add(this.onlineRowType.withAxEntry(item));
            } else {
                items.add(this.chatRowType.withAxEntry(item));
            }
        }

        if (chatItems.size() == 0) {
            items.add(this.emptyType.withText(AppUtils.getContext().getString(R.string.no_chats_yet)));
        }

        items.add(this.spacerType.copy());
        // The add row is built with range start 1, which ChatClickListener matches to forward
        // action 2. Play mode changes the row's label and its background drawable.
        items.add(this.addButtonType.withRange(1, AppUtils.getContext().getString(this.isPlayMode() ? R.string.plus_add_game : R.string.plus_add_chat), this.isPlayMode() ? R.drawable.skin_btn_blue : 0));
        // Clearing before setting drops the rows from the previous load.
        adapter.clearItems();
        adapter.setItems(items);
        // items always holds at least the spacer and the add row here, so a restore is scheduled
        // unless one is already pending.
        scheduleScrollToEnd(items);
    }

    /**
     * Asks ChatGroupManager for chats. The result goes to ChatLoadCallback, which renders it only
     * if the fragment is not detached.
     */
    protected void loadChats(boolean refresh) {
        ChatGroupManager.loadMessages(new ChatLoadCallback(this), refresh, getLoadFlags());
    }

    /**
     * Returns false, so key events are never consumed here.
     */
    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onHide() {
        this.presenter.update();
    }

    /**
     * Posts ScrollToSelectionRunnable with a 1 ms delay, so the selection is set after the adapter
     * update. scrollPending stops further calls from stacking until onResume resets it.
     */
    protected void scheduleScrollToEnd(List<Indexed> items) {
        if (!this.scrollPending && items.size() > 0) {
            this.scrollPending = true;
            this.listView.postDelayed(new ScrollToSelectionRunnable(this), 1L);
        }

    }

    protected boolean isPlayMode() {
        return this.chatType == 1;
    }

    /**
     * Caches view references and builds the progress controller. It must run before setupView and
     * setupAdapter, which use plusButton, statesView and listView. It does nothing if the view
     * does not exist yet.
     */
    protected void findViews() {
        View view = this.getView();
        if (view != null) {
            this.progressStub = (ViewStub)this.getView().findViewById(R.id.viewStubProgressInProcess);
            this.plusButton = view.findViewById(R.id.btnPlus);
            this.progressController = new SmoothProgressController((SmoothProgressBar)view.findViewById(R.id.progressLine));
            this.listView = (ListView)view.findViewById(R.id.lvFreeChats);
            this.statesView = (ControlChatListStates)view.findViewById(R.id.pnlStates);
        }

    }

    /**
     * Maps each row type to its view controller. The add-row, chat-row and group-row controllers
     * get helper listeners that call back into this fragment.
     */
    protected void setupAdapter() {
        adapter = new AdapterAdvanced(this.getActivity());
        adapter.registerViewFactory(this.spacerType, new PalsBorderListItem(this.getActivity()));
        adapter.registerViewFactory(this.gameRowType, new ProgressItemController(this.getActivity()));
        adapter.registerViewFactory(this.emptyType, new InfoListItem(this.getActivity()));
        adapter.registerViewFactory(this.addButtonType, (new ButtonListItem(this.getActivity(), 0, this.getActivity().getResources().getDimensionPixelOffset(R.dimen.indent_10))).setClickListener(new ChatClickListener(this)));
        adapter.registerViewFactory(this.chatRowType, (new FreeChatItemController(this.getActivity())).setActionListener(new ChatListItemActionListener(this)));
        adapter.registerViewFactory(this.onlineRowType, (new GroupItemController(this.getActivity())).setListener(new PlusButtonListener(this)));
        adapter.registerViewFactory(this.footerType, new HeaderItemController(this.getActivity()));
        listView.setAdapter(this.adapter);
    }

    protected void setupView() {
        if (this.getView() != null) {
            ((TextView)this.getView().findViewById(R.id.txtHeader)).setText(AppUtils.getContext().getString(this.isPlayMode() ? R.string.play : R.string.chat));
            plusButton.setOnClickListener(this);
            statesView.setListener(this);
        }

        this.setupAdapter();
    }

    /**
     * True once the list has laid out at least one child. onPause uses it so that an empty list
     * does not overwrite the saved scroll position.
     */
    protected boolean hasChildren() {
        if (listView.getChildCount() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Selects the first chat or group row whose entry position is above 0, and selects row 0 if
     * none matches. The classes are compared exactly, so subclasses of AxItem or AxLinkItem are
     * skipped. Does nothing before the list and adapter exist.
     */
    public void restoreSelection() {
        if (this.listView != null && this.adapter != null) {
            // Jumps to the first chat with unread messages
            for (Indexed item : this.adapter.getItems()) {
                if (item.getClass() == AxItem.class) {
                    AxItem chatRow = (AxItem) item;
                    if (chatRow.getAxEntry().getPosition() > 0) {
                        listView.setSelection(chatRow.getIndex());
                        return;
                    }
                } else if (item.getClass() == AxLinkItem.class) {
                    AxLinkItem groupRow = (AxLinkItem) item;
                    if (groupRow.getAxEntry().getPosition() > 0) {
                        listView.setSelection(groupRow.getIndex());
                        return;
                    }
                }
            }
            this.listView.setSelection(0);
        }
    }

    /**
     * Returns the FREE_CHATS ordinal in both chat and play mode.
     */
    @Override
    public int getTabId() {
        return ChatTabType.FREE_CHATS.ordinal();
    }

    /**
     * A plus-button click is forwarded to listener as action 0.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == this.plusButton.getId() && this.listener != null) {
            this.listener.onChanged(this, 0, (Object)null);
        }

    }

    /**
     * Inflates the layout using the container's context; play mode swaps the background.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_chat, container, false);
        if (this.isPlayMode()) {
            view.setBackgroundResource(R.drawable.style_back_play);
        }

        return view;
    }

    /**
     * Undoes each registration made in onResume and stops the presenter. It also saves the first
     * visible row to settings, which ScrollToSelectionRunnable reads back after the next load.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Dismissing and clearing the open menu keeps a popup from outliving the pause and lets
        // showChatMenu open a fresh one later.
        if (this.popupMenu != null) {
            this.popupMenu.dismiss();
            this.popupMenu = null;
        }

        LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(this.profileReceiver);
        ChatGroupManager.removeListener(this.dataListener, this.getLoadFlags());
        this.presenter.stop();
        if (this.hasChildren()) {
            AppPreferences.instance.getSettings().setFindChatsScroll(this.listView.getFirstVisiblePosition());
        }

    }

    /**
     * Resets scrollPending so the next showChats restores the saved position again. It then
     * registers the receiver and data listener and loads chats, forcing a refresh only when the
     * user storage asks for one.
     */
    @Override
    public void onResume() {
        super.onResume();
        View view = this.getView();
        view.findViewById(R.id.line).setBackgroundColor(NaviButtonRenderer.INSTANCE.getNaviColor(this.isPlayMode() ? MainTab.PLAY : MainTab.CHAT, true));
        this.scrollPending = false;
        AnalyticsTracker.logScreen("Show Tab Chats");
        LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(this.profileReceiver, ReceiverProfile.getIntentFilter());
        this.presenter.start();
        ChatGroupManager.addListener(this.dataListener, this.getLoadFlags());
        boolean refreshRequired = Authorizer.getUserStorage().isNeedReloadChat();
        this.loadChats(refreshRequired);
        // The reload flag is cleared only after a refresh load has been requested.
        if (refreshRequired) {
            Authorizer.getUserStorage().setNeedReloadChat(false);
        }

    }

    /**
     * Creates the presenter before findViews and setupView, because the listeners and later
     * lifecycle calls depend on it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.presenter = new ChatListPresenter(this);
        this.findViews();
        this.setupView();
    }
}
