/*
 * Reacts to a new server list by taking its first entry and passing that entry's locale to
 * ChatServiceFacade. When a user session also exists, it queues a ServerFetchTask on the shared
 * executor pool. A null or empty list does nothing; without a session the locale is still set but
 * no fetch is queued.
 */
package com.zenvitor.android.help_classes.config;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.authorize.UserSession;
import com.zenvitor.android.help_classes.HelpEntry;
import com.zenvitor.android.observable.ObservableValue;
import com.zenvitor.android.observable.ValueListener;
import com.zenvitor.android.servers.ExecutorPools;
import com.zenvitor.android.servers.messages.ChatServiceFacade;

import java.util.List;

public class ServerListListener implements ValueListener<List<HelpEntry>> {
    @Override
    public void onValueChanged(ObservableValue<List<HelpEntry>> observableValue, List<HelpEntry> oldList, List<HelpEntry> newList) {
        if (newList == null || newList.size() == 0)
            return;
        HelpEntry serverInfo = newList.get(0);
        ChatServiceFacade.setLocale(serverInfo.getLocale());
        UserSession account = Authorizer.getSession();
        if (account == null)
            return;
        ExecutorPools.pool.execute(new ServerFetchTask(this, account, serverInfo));
    }
}
