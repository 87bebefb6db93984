/*
 * An abstract Fragment that declares what a chat screen must offer its host: setters for users,
 * tab and mode, refresh and Bundle restore, a title, and an item change listener. It holds no
 * state of its own.
 */
package com.zenvitor.android.ui.settings;

import android.app.Fragment;
import android.os.Bundle;

import com.zenvitor.android.help_classes.ItemChangeListener;
import com.zenvitor.android.servers.central.User;

import java.util.List;

public abstract class ChatFragmentBase extends Fragment {
    public abstract void setUsers(final List<User> users);

    public abstract void setTab(int tabId);

    public abstract void setMode(int modeId);

    public abstract void refresh();

    public abstract void restoreState(final Bundle args);

    public abstract String getTitle();

    public abstract void setMessageListener(ItemChangeListener messageListener);
}
