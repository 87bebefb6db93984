/*
 * Parameters for TutorialLoadTask: a key sent as the tutorial language, the TutorialType, and two
 * chainable flags. forceRefresh turns on the WebDao cache read and save in loadTutorials, and
 * setting useCache to true skips only the read.
 */
package com.zenvitor.android.help_classes;

import com.zenvitor.android.network.request.TutorialType;

public class TutorialRequest {
    private final String key;
    private TutorialType category;

    private boolean forceRefresh;
    private boolean useCache;

    public TutorialRequest(String key, TutorialType category) {
        this.key = key;
        this.category = category;
    }

    public TutorialRequest setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
        return this;
    }

    public boolean isUseCache() {
        return useCache;
    }

    public TutorialRequest setUseCache(boolean cache) {
        this.useCache = cache;
        return this;
    }

    public boolean isForceRefresh() {
        return forceRefresh;
    }

    public String getKey() {
        return key;
    }

    public TutorialType getCategory() {
        return category;
    }
}
