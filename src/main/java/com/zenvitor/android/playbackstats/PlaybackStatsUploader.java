package com.zenvitor.android.playbackstats;

import com.zenvitor.android.chat.Authorized;
import com.zenvitor.android.chat.Item;
import com.zenvitor.android.database.tables.MessageDao;
import com.zenvitor.android.help_classes.AppLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the messages of persistent message items and saves them in one batch.
 */
public class PlaybackStatsUploader implements Runnable{

    private final Iterable<Item> sources;

    public PlaybackStatsUploader(Iterable<Item> sources) {
        this.sources = sources;
    }

    @Override
    public void run() {
        try {
            List ids = new ArrayList<>();
            for (Item item: sources) {
                if (item.isMessage()) {
                    // The cast relies on isMessage(). Any exception is logged below and drops
                    // the whole batch.
                    Authorized auth = (Authorized)item;
                    if (auth.isPersistent())
                        ids.add(auth.getMessage());
                }
            }
            // An empty list skips the DAO.
            if (ids.size() > 0) {
                MessageDao dao = new MessageDao();
                dao.saveCollection(ids);
            }

        } catch (Exception e) {
            AppLog.log(e);
        }
    }
}
