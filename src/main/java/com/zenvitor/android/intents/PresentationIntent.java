/*
 * Reads a presentation request from a received Intent: the play items, UUID, play mode, game id
 * and a reply Messenger, all stored as extras. It only wraps existing intents, and its null target
 * class together with the "LPPresentataionAction" action describes an implicit intent.
 */
package com.zenvitor.android.intents;

import android.content.Intent;
import android.os.Bundle;
import android.os.Messenger;
import android.os.Parcelable;

import com.zenvitor.android.presentation_module.PlayItem;
import com.zenvitor.android.presentation_module.PlayMode;

import java.util.ArrayList;
import java.util.List;

public class PresentationIntent extends ActivityIntent {

    private final String infoKey = "info";
    private final String playModeKey = "PlayMode";
    private final String uuidKey = "PresentationUUID";
    private final String gameIdKey = "PresentationGameId";
    private final String messengerKey = "Messenger";

    public PresentationIntent(Intent intent) {
        super(intent);
    }

    @Override
    protected Class getActivityClass() {
        return null;
    }

    @Override
    public String getAction() {
        return "LPPresentataionAction";
    }

    public List<PlayItem> getPresentations() {
        // Every element under "info" must be a Bundle, since each one is cast before it builds a
        // PlayItem; the list keeps the stored order.
        ArrayList<Parcelable> parcelArray =  getIntent().getParcelableArrayListExtra(infoKey);
        List<PlayItem> list = new ArrayList<PlayItem>(parcelArray.size());
        for(Parcelable item: parcelArray) {
            list.add(new PlayItem((Bundle)item));
        }
        return list;
    }

    public String getUuid() {
        return getIntent().getStringExtra(uuidKey);
    }

    public PlayMode getPlayMode() {
        // Falls back to PlayMode.DEFAULT when no mode was stored.
        return PlayMode.fromCode(getIntent().getIntExtra(playModeKey, PlayMode.DEFAULT.code));
    }

    public int getGameId() {
        // Returns -1 when no game id was stored.
        return getIntent().getIntExtra(gameIdKey, -1);
    }

    public Messenger getMessenger() {
        return getIntent().getParcelableExtra(messengerKey);
    }
}
