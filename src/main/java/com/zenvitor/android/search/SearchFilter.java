/*
 * Lists search filter kinds, each with a lowercase label. toString returns the label, so string
 * conversion yields the label, not the constant name.
 */
package com.zenvitor.android.search;

public enum SearchFilter {
    NONE("none"),
    LANGUAGE("language"),
    /**
     * Labels need not match constant names: LAST_SEEN_GROUP converts to "last_seen", so valueOf
     * cannot parse labels.
     */
    LAST_SEEN_GROUP("last_seen"),
    AGE_GROUP("age_group"),
    NEWS("news"),
    COUNTRY("country"),
    PROFILES_RECOMMENDED ("profiles_recommended"),
    PROFILES_FACEBOOK("profiles_facebook"),
    PROFILES_HELLO_PAL("profiles_zenvitor"),
    PROFILES_GOOGLE("profiles_google"),
    FIND_PALS("find_pals"),
    TUTORIALS("tutorials"),
    TUTORIALS_LANG("tutorials_lang"),
    FIND_GAME_PALS("find_game_pals");

    private final String label;

    private SearchFilter(String pName){
        label = pName;
    }
    public String getLabel() { return label; }
	@Override
    public String toString() { return getLabel(); }

}
