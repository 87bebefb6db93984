/*
 * Callback for a favorite phrase check. After the shared PhraseLoadCallback handling has run on
 * the result, it asks SessionManager for the same pack's categories. The categories reply goes to
 * the owner's sessionCallback, not back to this object.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.help_classes.LanguageResolver;
import com.zenvitor.android.phrases.Pack;
import com.zenvitor.android.servers.phrasebook.SessionRequest;
import com.zenvitor.android.servers.phrasebook.SessionResult;
import com.zenvitor.android.servers.session.SessionManager;

class FavoriteRequestCallback extends PhraseLoadCallback {
    final FavoriteLoadCallback loadCallback;
    final Pack favorite;

    FavoriteRequestCallback(FavoriteLoadCallback loadCallback, Pack favorite) {
        super(loadCallback.owner);
        this.loadCallback = loadCallback;
        this.favorite = favorite;
    }

    @Override
    public void onMessage(SessionResult result) {
        // Calling super first keeps the base handling of the phrase result ahead of the category
        // request it triggers.
        super.onMessage(result);

        SessionManager.loadCategories(
                new SessionRequest(favorite.getId(),
                        LanguageResolver.resolveLanguage(loadCallback.owner.createServerRequest().getShortName(), favorite)), loadCallback.owner.sessionCallback);
    }
}
