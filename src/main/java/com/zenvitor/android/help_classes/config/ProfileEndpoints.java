/*
 * Profile and pal-search URLs, which ServiceEndpoints fills as the server address, then
 * "/UserProfile", then each annotated path.
 */
package com.zenvitor.android.help_classes.config;

@SuppressWarnings("unused")
class ProfileEndpoints extends ConfigSection {

    @RemotePath("/v1/Profiles")
    String profiles;

    @RemotePath("/v1/ProfilesGame")
    String profilesGame;

    @RemotePath("/v1/SearchPalByQuery")
    String searchByQuery;

    @RemotePath("/v1/PalsById")
    String palsById;
}
