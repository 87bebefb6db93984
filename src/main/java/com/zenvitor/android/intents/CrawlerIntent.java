/*
 * Explicit intent to ActivityCrawler carrying a crawl type, id, language and language set as
 * extras, with chainable setters for the sender and getters for the receiver.
 */
package com.zenvitor.android.intents;

import android.content.Context;
import android.content.Intent;

import com.zenvitor.android.phrasebook.CrawlType;
import com.zenvitor.android.ui.activities.ActivityCrawler;

public class CrawlerIntent extends ActivityIntent {

    private final String typeKey = "type";
    private final String idKey = "id";
    private final String langKey = "lang";
    private final String langSetKey = "langSet";

    public CrawlerIntent(Context context) {
        super(context);
    }

    public CrawlerIntent(Intent intent) {
        super(intent);
    }

    public CrawlerIntent setId(int id) {
        getIntent().putExtra(idKey, id);
        return this;
    }

    public CrawlerIntent setType(CrawlType type) {
        // Stored as the CrawlType's int value, which getType maps back through CrawlType.fromInt.
        getIntent().putExtra(typeKey, type.getValue());
        return this;
    }

    public CrawlerIntent setLang(String lang) {
        getIntent().putExtra(langKey, lang);
        return this;
    }

    public CrawlerIntent setLangSet(String[] langSet) {
        getIntent().putExtra(langSetKey, langSet);
        return this;
    }

    @Override
    protected Class getActivityClass() {
        return ActivityCrawler.class;
    }

    @Override
    public String getAction() {
        return null;
    }

    public CrawlType getType() {
        // An unset type passes -1 to CrawlType.fromInt.
        return CrawlType.fromInt(getIntent().getIntExtra(typeKey, -1));
    }

    public int getId() {
        // Returns -1 when no id was set.
        return getIntent().getIntExtra(idKey, -1);
    }

    public String getLang() {
        // Null when no language was stored.
        return getIntent().getStringExtra(langKey);
    }

    public String[] getLangSet() {
        // Returns null when no language set was stored.
        return getIntent().getStringArrayExtra(langSetKey);
    }
}
