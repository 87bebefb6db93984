/*
 * Confirm handler for the developer crawl prompt. It starts a crawler activity of type PHRASEBOOK
 * for the chosen phrasebook's id, with the adapter user's short name as the language. The language
 * set is the controller's selected ids plus the phrasebook's main locale.
 */
package com.zenvitor.android.controllers;

import android.app.Activity;
import android.content.DialogInterface;

import com.zenvitor.android.chat.ParticipantsHeader;
import com.zenvitor.android.phrasebook.CrawlType;
import com.zenvitor.android.intents.CrawlerIntent;

import java.util.ArrayList;
import java.util.List;

class PhrasebookCrawlDialogListener implements DialogInterface.OnClickListener {
    final PhrasebookListController owner;
    final ParticipantsHeader item;
    final Activity activity;

    PhrasebookCrawlDialogListener(PhrasebookListController owner, ParticipantsHeader item, Activity activity) {
        this.owner = owner;
        this.item = item;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        // Copies the list so the owner's selectedIds is left unchanged. setSelectedIds must have
        // been called first, because copying a null list throws.
        List<String> downloads = new ArrayList<String>(owner.selectedIds);
        downloads.add(item.getSource().getMainLocale());
        CrawlerIntent intent = new CrawlerIntent(activity)
                .setType(CrawlType.PHRASEBOOK)
                .setId(item.getSource().getId())
                .setLang(owner.phraseBookAdapter.getUser().getShortName())
                .setLangSet(downloads.toArray(new String[downloads.size()]));
        activity.startActivity(intent.buildIntent());
    }
}
