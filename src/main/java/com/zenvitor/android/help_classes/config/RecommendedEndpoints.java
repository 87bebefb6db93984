/*
 * A single recommended-search URL, built as the address plus "/RecommendedPals" plus its path.
 */
package com.zenvitor.android.help_classes.config;

@SuppressWarnings("unused")
class RecommendedEndpoints extends ConfigSection {

    @RemotePath("/v1/SearchRecommended")
    String searchRecommended;
}
