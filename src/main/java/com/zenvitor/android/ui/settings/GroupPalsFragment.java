/*
 * Shows one grouped chat entry as its own list screen, with a back button and a popup menu for
 * acting on every chat at once. The view is found through findViews and wired in setupView. It is
 * filled by showChats, which looks for the first deleted-flagged chat, casts it to a
 * CompositeChatList and lists that list's chats. Menu choices go through MenuItemClickListener
 * and, for removal, through ConfirmRemoveListener. Removal then calls removeAllChats, which
 * reloads the list.
 */
package com.zenvitor.android.ui.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.AxItem;
import com.zenvitor.android.chat.Indexed;
import com.zenvitor.android.controllers.SmoothProgressController;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.NaviButtonRenderer;
import com.zenvitor.android.model.MainTab;
import com.zenvitor.android.servers.messages.ChatItem;
import com.zenvitor.android.servers.messages.ChatServiceFacade;
import com.zenvitor.android.servers.messages.CompositeChatList;
import com.zenvitor.android.servers.session.SessionManager;
import com.zenvitor.android.ui.activities.ChatTabType;
import com.zenvitor.android.ui.custom.ControlChatListStates;
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.List;

public class GroupPalsFragment extends ChatListFragment {

    public static GroupPalsFragment newInstance() {
        return new GroupPalsFragment();
    }

    private View backButton;
    private View openMenuButton;

    /**
     * Each lookup is skipped when the fragment has no view yet, so the fields stay null until a
     * view exists.
     */
    @Override
    protected void findViews() {
        View view = getView();
        if (view != null) {
            backButton = view.findViewById(R.id.btnBack);
            openMenuButton = view.findViewById(R.id.btnOpenMenu);
            progressController = new SmoothProgressController((SmoothProgressBar) view.findViewById(R.id.progressLine));
            listView = (ListView) view.findViewById(R.id.lvFreeChats);
            statesView = (ControlChatListStates) view.findViewById(R.id.pnlStates);
        }
    }

    @Override
    protected void setupView() {
        // The divider line takes the chat tab's navigation colour, so this screen matches the chat
        // tab.
        final int navi_color = NaviButtonRenderer.INSTANCE.getNaviColor(MainTab.CHAT, true);
        View view = getView().findViewById(R.id.line);
        view.setBackgroundColor(navi_color);
        if (getView() != null) {
            backButton.setOnClickListener(this);
            TextView header = (TextView) (getView().findViewById(R.id.txtHeader));
            header.setText(R.string.new_chats);
            openMenuButton.setOnClickListener(this);
            statesView.setListener(this);
        }
        // The adapter is set up whether or not the click wiring above ran.
        setupAdapter();
    }

    @Override
    protected boolean hasChildren() {
        return false;
    }

    @Override
    public int getTabId() {
        return ChatTabType.GROUP_PALS.ordinal();
    }

    @Override
    public void onClick(View v) {
        // Ids are compared against the stored buttons, so this works only after findViews has
        // found both views.
        if (v.getId() == openMenuButton.getId()) {
            showMenu();
        } else if (v.getId() == backButton.getId()) {
            if (listener != null) {
                // Code 4 is the same value showChats sends when no grouped chat is found, so going
                // back and finding nothing to show look the same to the listener.
                listener.onChanged(this, 4, null);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = container.getContext();
        return LayoutInflater.from(context).inflate(R.layout.fragment_group_pals, container, false);
    }

    PopupMenu popupMenu;
    /**
     * The menu is built and shown only while popupMenu is null. A second tap while the field is
     * still set does nothing, so no second menu opens.
     */
    private void showMenu() {
        if (popupMenu == null) {
            popupMenu = new PopupMenu(AppUtils.getContext(), openMenuButton);
            popupMenu.getMenuInflater().inflate(R.menu.menu_group, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(this));
            popupMenu.setOnDismissListener(new GroupPalsMenuDismissListener(this));
            popupMenu.show();
        }
    }

    final void ignoreAllMessages() {
        AxItem item;
        for (Indexed index : adapter.getItems()) {
            // Only rows of type 2 are treated as chat rows, and the cast to AxItem depends on
            // that. Spacer and other rows are skipped. Unlike removeAllChats, this does not reload
            // the list afterwards.
            if (index.getType() == 2) {
                item = (AxItem) index;
                SessionManager.clearChat(item.getAxEntry().getStatus().getChatId());
            }
        }
    }

    final void removeAllChats() {
        AxItem item;
        for (Indexed index : adapter.getItems()) {
            if (index.getType() == 2) {
                item = (AxItem) index;
                ChatServiceFacade.removeChat(item.getAxEntry().getStatus().getChatId());
            }
        }
        // Reloading afterwards runs showChats again. If no grouped chat is left, that sends the
        // listener code 4.
        loadChats(true);
    }

    @Override
    protected void showChats(List<ChatItem> chats) {
        CompositeChatList compositeChatList = null;
        for(ChatItem chat : chats) {
            // Only the first chat whose isDeleted() is true is used, and the cast assumes that
            // chat is a CompositeChatList.
            if (chat.isDeleted()) {
                compositeChatList = (CompositeChatList) chat;
                break;
            }
        }
        if (compositeChatList == null) {
            if (listener != null) {
                listener.onChanged(this, 4, null);
            }
        } else {
            // Each contained chat becomes one row through chatRowType, and one spacer row is
            // appended. For example, 3 chats give 4 adapter items, and the old items are cleared
            // first.
            List<Indexed> items = new ArrayList<>(compositeChatList.size());
            for (ChatItem chat : compositeChatList.getItems()) {
                items.add(chatRowType.withAxEntry(chat));
            }
            items.add(spacerType.copy());
            adapter.clearItems();
            adapter.setItems(items);
            scheduleScrollToEnd(items);
        }
    }

    /**
     * Left empty, so after showChats the list keeps its position and does not jump to the last
     * row.
     */
    @Override
    protected void scheduleScrollToEnd(List<Indexed> items) {
    }
}
