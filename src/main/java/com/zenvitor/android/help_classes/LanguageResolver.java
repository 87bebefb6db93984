/*
 * Picks the language for a phrase pack: the requested code if the pack offers it, otherwise the
 * app language under the conditions below, else "en".
 */
package com.zenvitor.android.help_classes;

import com.zenvitor.android.help_classes.tasks.DataRepository;
import com.zenvitor.android.phrases.Pack;
import com.zenvitor.android.servers.web.config.ServerConfig;

public class LanguageResolver {

    public static String resolveLanguage(String langCode, Pack pack) {
        String lang = langCode;
        // Fallback order: the requested code, then the LanguageManager language. That language is
        // used only if the pack has it and its ServerConfig exists with both isEnabled and
        // isPbEnabled true. If any condition is missing, the result is "en".
        if (!isLanguageAvailable(lang, pack)) {
            if (isLanguageAvailable(LanguageManager.getLanguage(), pack)) {
                ServerConfig serverConfig = DataRepository.getLanguage(LanguageManager.getLanguage());
                if (serverConfig != null) {
                    if (serverConfig.getConfig().isEnabled() == false || serverConfig.getConfig().isPbEnabled() == false)
                        lang = "en";
                    else
                        lang = LanguageManager.getLanguage();
                } else {
                    lang = "en";
                }
            } else
                lang = "en";
        }
        return lang;
    }

    public static boolean isLanguageAvailable(String lng, Pack pack) {
        // The main locale matches by exact string. For the other pack languages, a code that has a
        // ServerConfig is matched by its short name and the raw code is not checked; a code
        // without one is matched directly. Example: requested "fr", main locale "en", and "fr" in
        // the list with no config gives true.
        if (pack.getMainLocale().compareTo(lng) == 0)
            return true;

        for (String packLng : pack.getLanguages()) {
            ServerConfig lang = DataRepository.getLanguage(packLng);
            if (lang == null) {
                if (packLng.compareTo(lng) == 0)
                    return true;
            } else if (lang.getShortName().compareTo(lng) == 0)
                return true;
        }

        return false;
    }
}
