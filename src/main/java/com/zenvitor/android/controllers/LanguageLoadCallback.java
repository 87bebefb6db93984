/*
 * Handles the phrasebook loading steps for PhraseBookInputController and writes results straight
 * into its fields. onUsersLoaded filters the packs, fills the phrasebook list and picks one,
 * either restoring the stored choice or choosing and saving one by the user's languages.
 * onCategoryLoaded stores the categories for the picked pack, applying them now or deferring until
 * focus, and retries on failure. onPhrasesLoaded flattens the phrases of the selected category
 * into the list, and results for a pack or category that is no longer selected are dropped.
 */
package com.zenvitor.android.controllers;

import android.view.View;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.chat.ParticipantsHeader;
import com.zenvitor.android.help_classes.LanguageManager;
import com.zenvitor.android.help_classes.NamedValue;
import com.zenvitor.android.help_classes.HelpEntry;
import com.zenvitor.android.help_classes.UserPublicSettings;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.model.PhraseBookState;
import com.zenvitor.android.phrases.BaseItem;
import com.zenvitor.android.phrases.CategoryItem;
import com.zenvitor.android.phrases.ItemType;
import com.zenvitor.android.phrases.Pack;
import com.zenvitor.android.servers.phrasebook.SessionCallback;
import com.zenvitor.android.servers.phrasebook.SessionResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class LanguageLoadCallback extends SessionCallback {

    final PhraseBookInputController controller;

    LanguageLoadCallback(PhraseBookInputController controller) {
        this.controller = controller;
    }

    @Override
    public void onUsersLoaded(String code, Collection<Pack> items) {
        this.controller.sessionClosed = false;
        if (items != null) {

            boolean isAuth = Authorizer.hasData();

            List<Pack> valid = new ArrayList<>();
            for (Pack target : items) {
                // A pack qualifies when bit value 2 of its type is set and it is on, or admin-only
                // while authorization data exists; e.g. type 3 passes the bit test and type 1 does
                // not.
                if ((target.getPbData().getPbType() & 2) == 2 &&
                        (target.getState() == PhraseBookState.ON ||
                                (target.getState() == PhraseBookState.ADMIN_ONLY && isAuth)))
                    valid.add(target);
            }
            List<ParticipantsHeader> langList = toLanguageItems(valid);

            this.controller.phraseBookAdapter.setPhraseBooks(langList);
            if(langList.size() > 0){
                //choose the language
                int langID = this.controller.getSelectedCategoryId();
                if(langID <= 0)
                    langID = AppPreferences.instance.getSettings().getPhraseBookId(this.controller.sessionInfo.getSessionKey());

                ParticipantsHeader lang = null;
                boolean isSet = false;
                if(langID != -1) {
                    for (int i = 0; i < langList.size(); i++) {
                        lang = langList.get(i);
                        if (lang.getSource().getId() == langID) {
                            this.controller.phraseBookButton.bind(lang);
                            isSet  = true;
                            break;
                        }
                    }
                }
                // With no stored id, or no list entry carrying it, the choice is made by the
                // user's languages, which also stores it.
                if(!isSet) {
                    lang = selectLanguage(langList);
                    this.controller.phraseBookButton.bind(lang);
                }
            }else{
                //there is no language
                AppPreferences.instance.getSettings().setPhraseBookId(-1, this.controller.sessionInfo.getSessionKey());
            }
        } else {
            // With no pack collection the picker is disabled and the retry panel shown; the retry
            // button carries tag 1 here and tag 2 once category retries run out, which tells the
            // two failures apart.
            this.controller.phraseBookButton.setEnabledState(false);
            this.controller.retryButton.setTag(1);
            this.controller.setActionPanelState(false, true);
            this.controller.hideProgress();
        }
    }

    @Override
    public void onCategoryLoaded(SessionResult result) {
        // The pending flag is cleared on every result, success or failure.
        this.controller.requestPending = false;
        if (result != null && result.hasCategories()) {
            this.controller.setActionPanelState(false, false);
            this.controller.pendingRefresh = false;
            // Categories for a pack other than the one now bound are ignored.
            if (this.controller.phraseBookButton.getItem().getSource().getId() == result.code) {
                this.controller.pendingCategories = new ArrayList<>(result.categories);
                // Developer mode shows the category count in brackets, e.g. [12].
                if(AppPreferences.instance.getServerSettings().isDeveloperMode()) {
                    this.controller.categoriesCountText.setText(String.format("[%s]", String.valueOf(this.controller.pendingCategories.size())));
                    this.controller.categoriesCountText.setVisibility(View.VISIBLE);
                }else {
                    this.controller.categoriesCountText.setVisibility(View.GONE);
                }
                // Without focus the categories wait in pendingCategories, and pendingRefresh marks
                // them to be applied later.
                if (this.controller.hasFocus) {
                    this.controller.applySubItems(this.controller.pendingCategories);
                }else {
                    this.controller.pendingRefresh = true;
                }
            }
        } else {
            // A failed load is requested again while retryCount is below 2; beyond that the retry
            // button is tagged 2 and shown.
            if (this.controller.retryCount < 2) {
                this.controller.setActionPanelState(true, false);
                this.controller.loadSubItems();
            }else {
                this.controller.retryButton.setTag(2);
                this.controller.setActionPanelState(false, true);
                this.controller.hideProgress();
            }
        }
    }

    /**
     * A null or incomplete result, or one for another pack or category, only hides progress and
     * stops loading.
     */
    @Override
    public void onPhrasesLoaded(SessionResult result) {
        if (result != null && result.hasItems()) {
            Pack pack = this.controller.phraseBookButton.getItem().getSource();
            if (pack != null && pack.getId() == result.code) {
                // Counts the phrases shown: each phrase counts one, and the matching category
                // counts its sub-items.
                this.controller.maxPhrases = 0;
                NamedValue selected = this.controller.categoriesList.getSelectedEntry();
                if (selected != null && selected.getValue() instanceof CategoryItem && ((CategoryItem)selected.getValue()).getId() == result.categoryId) {
                List<BaseItem> items = new ArrayList<>();
                for (BaseItem item : result.items) {
                    // Every item is tagged with the current pack before it is sorted into the
                    // list.
                    item.setPack(pack);
                    // The selected category's own entry is replaced by its sub-items, inserted at
                    // the front, while other phrases and items keep their order after them; e.g.
                    // [P1, C(S1, S2), P2] gives [S1, S2, P1, P2] with maxPhrases 4.
                    if (item.getType() == ItemType.CATEGORY && item.getId() == result.categoryId) {
                        List<BaseItem> sub = ((CategoryItem) item).getSubItems();
                        this.controller.maxPhrases += sub.size();
                        items.addAll(0, sub);
                    }
                    else if (item.getType() == ItemType.PHRASE) {
                        this.controller.maxPhrases += 1;
                        items.add(item);
                    } else {
                        items.add(item);
                    }
                }
                this.controller.subItemsAdapter.setItems(items);
                this.controller.subItemsProgress.setVisibility(View.GONE);
                this.controller.hideProgress();
                }else {
                    this.controller.subItemsProgress.setVisibility(View.GONE);
                    this.controller.hideProgress();
                }
            } else {
                this.controller.subItemsProgress.setVisibility(View.GONE);
                this.controller.hideProgress();
            }
        } else {
            this.controller.subItemsProgress.setVisibility(View.GONE);
            this.controller.hideProgress();
        }
    }

    /**
     * Chooses a phrasebook by main locale: first the primary learning language, then each learning
     * language in order, then zh-CN when the app language equals the fallback language or en
     * otherwise, and finally the first entry; the caller only invokes it with a non-empty list.
     * The choice is stored as this session's phrasebook id.
     */
    private ParticipantsHeader selectLanguage(List<ParticipantsHeader> langList){
        Map<String, ParticipantsHeader> langMap = new HashMap<>();
        for(ParticipantsHeader lang : langList){
            // The first pack for each locale wins, so later packs sharing a main locale are never
            // chosen here.
            if(!langMap.containsKey(lang.getSource().getMainLocale()))
                langMap.put(lang.getSource().getMainLocale(), lang);
        }

        ParticipantsHeader lang = null;
        UserPublicSettings up = Authorizer.getSession().getPublicProfile();
        HelpEntry l = up.getPrimaryLearningLanguage();
        if(l != null)
            lang = langMap.get(l.getLocale());

        if(lang == null){
            for(HelpEntry sl : up.getLearningLanguages()) {
                lang = langMap.get(sl.getLocale());
                if (lang != null)
                    break;
            }
        }

        if(lang == null){
            if(LanguageManager.getLanguage().compareTo(LanguageManager.getFallbackLanguage()) == 0)
                lang = langMap.get("zh-CN");
            else
                lang = langMap.get("en");
        }

        if(lang == null){
            lang = langList.get(0);
        }
        AppPreferences.instance.getSettings().setPhraseBookId(lang.getSource().getId(), this.controller.sessionInfo.getSessionKey());
        return lang;
    }

    private List<ParticipantsHeader> toLanguageItems(List<Pack> items) {
        List<ParticipantsHeader> result = new ArrayList<>();
        for (Pack item : items)
            result.add(new ParticipantsHeader(item));
        return result;
    }
}
