/*
 * Holds the vocab, catalog, language and country paths, resolved against either the mirror server
 * base or the mirror CDN base of a ServerConfig.
 */
package com.zenvitor.android.help_classes.config;

public class CatalogEndpoints extends UrlBinder {
    /**
     * isCdn true selects the mirror CDN URL and false the mirror server URL. The annotated fields
     * are assigned nowhere else in this class, so their values come from applyUrls with that base.
     */
    public CatalogEndpoints(ServerConfig serverSettings, boolean isCdn) {
        applyUrls(this, serverSettings.getMirrorUrl(isCdn));
    }

    @RemotePath("/v1/vocab")
    private String urlVocab;

    @RemotePath("/v1/iis/Catalog")
    private String urlCatalog;

    @RemotePath("/v1/iis/Language")
    private String urlLanguage;

    @RemotePath("/v1/iis/Country")
    private String urlCountry;

    public String getVocabPath() {
        return urlVocab;
    }

    public String getCatalogPath() {
        return urlCatalog;
    }

    public String getLanguagePath() {
        return urlLanguage;
    }

    public String getCountryPath() {
        return urlCountry;
    }
}
