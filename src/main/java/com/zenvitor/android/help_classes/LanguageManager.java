/*
 * Chooses the language the app runs in and resolves localized labels from server translation
 * configs. A fixed table lists the supported codes, with ru offered only in developer mode; the
 * set is cached and rebuilt when that preference changes. Device and account locales are mapped
 * onto that set: Chinese locales become zh-CN or zh-TW, Ukrainian, Belarusian and Russian become
 * ru, and anything unsupported falls back to en. The chosen code is cached in static state,
 * written to AppPreferences and pushed to the program controller. getLanguage resolves it lazily,
 * and resolveCurrentLanguage first drops the cache if the resource configuration locale no longer
 * matches it.
 */
package com.zenvitor.android.help_classes;

import android.text.TextUtils;
import android.util.Pair;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.authorize.UserSession;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.help_classes.tasks.DataRepository;
import com.zenvitor.android.servers.web.config.ServerConfig;
import com.zenvitor.android.servers.web.config.TranslationEntry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class LanguageManager {
    /**
     * Holds the preference value from the last time availableLanguages was built; a mismatch with
     * the live value forces a rebuild.
     */
    private static boolean developerModeEnabled = AppPreferences.instance.getServerSettings().isDeveloperMode();
    /**
     * Cached app language; null or empty means getLanguage must resolve it again.
     */
    private static String currentLanguage;
    private static Set<String> availableLanguages;
    /**
     * Pairs each code with the mode that gates it: NONE entries are always offered, and
     * DEVELOPER_MODE entries only while developer mode is on.
     */
    private static final List<Pair<HelpMode, String>> languageEntries = new ArrayList<>();
    /**
     * Matched against whole Locale objects, so language and country must both match; zh_HK, for
     * example, matches neither Chinese list.
     */
    private static final ArrayList chineseLocales;
    private static final ArrayList traditionalChineseLocales;
    /**
     * Matched against the bare language code rather than the whole locale.
     */
    private static final HashSet eastSlavicLanguages;

    static {
        languageEntries.add(new Pair<>(HelpMode.NONE, "en"));//english
        languageEntries.add(new Pair<>(HelpMode.NONE, "zh-CN"));//chinese simplified
        languageEntries.add(new Pair<>(HelpMode.NONE, "zh-TW"));//chinese traditional
        languageEntries.add(new Pair<>(HelpMode.NONE, "es"));//spanish
        languageEntries.add(new Pair<>(HelpMode.NONE, "ja"));//japanese
        languageEntries.add(new Pair<>(HelpMode.NONE, "ko"));//korean
        languageEntries.add(new Pair<>(HelpMode.NONE, "fr"));//french
        languageEntries.add(new Pair<>(HelpMode.NONE, "de"));//german
        languageEntries.add(new Pair<>(HelpMode.DEVELOPER_MODE, "ru"));//russian
        chineseLocales = new ArrayList<>();
        chineseLocales.add(Locale.CHINA);
        chineseLocales.add(Locale.CHINESE);
        chineseLocales.add(Locale.PRC);
        chineseLocales.add(Locale.SIMPLIFIED_CHINESE);
        traditionalChineseLocales = new ArrayList<>();
        traditionalChineseLocales.add(Locale.TAIWAN);
        traditionalChineseLocales.add(Locale.TRADITIONAL_CHINESE);
        eastSlavicLanguages = new HashSet<>();
        eastSlavicLanguages.add("uk");
        eastSlavicLanguages.add("be");
        eastSlavicLanguages.add("ru");
    }

    public LanguageManager() {
    }

    /**
     * Looks up the short title in this order: requested language, device language, en, then
     * config.getShortName(), taking a step only while the label is still empty. The en step is
     * skipped when the device language is en, because the device step already tried it. Example: a
     * request for fr on a de device with only en present gives the en short title.
     */
    public static String getLocalizedLabel(ServerConfig config, String language) {

        String label = null;

        if (config.getTranslations().containsKey(language))
            label = config.getTranslations().get(language).getShortTitle();

        String deviceLanguage = getDeviceLanguage();
        if (deviceLanguage.compareTo(language) != 0 && TextUtils.isEmpty(label) && config.getTranslations().containsKey(deviceLanguage))
            label = config.getTranslations().get(deviceLanguage).getShortTitle();

        String fallbackLanguage = getFallbackLanguage();
        if (deviceLanguage.compareTo(fallbackLanguage) != 0)
            if (TextUtils.isEmpty(label) && config.getTranslations().containsKey(fallbackLanguage))
                label = config.getTranslations().get(fallbackLanguage).getShortTitle();

        if (TextUtils.isEmpty(label))
            label = config.getShortName();

        return label;
    }

    /**
     * Works like getLocalizedLabel but with full titles: a spoken request prefers the spoken title
     * and falls back to the plain title for each language, and the last resort is
     * config.getName(). Any exception is logged and the label found so far is returned, which may
     * be empty or null.
     */
    public static String getLocalizedLabelExtended(ServerConfig config, String language, boolean spoken) {
        String label = "";
        try {
            label = getEntryValue(config.getTranslations(), language, spoken);
            String deviceLanguage = null;
            if (TextUtils.isEmpty(label)) {
                deviceLanguage = getDeviceLanguage();
                if (deviceLanguage.compareTo(language) != 0 && config.getTranslations().containsKey(deviceLanguage))
                    label = getEntryValue(config.getTranslations(), deviceLanguage, spoken);
            }

            if (TextUtils.isEmpty(label) && (deviceLanguage == null || deviceLanguage.compareTo(getFallbackLanguage()) != 0) && config.getTranslations().containsKey(getFallbackLanguage()))
                label = getEntryValue(config.getTranslations(), getFallbackLanguage(), spoken);

            if (TextUtils.isEmpty(label))
                label = config.getName();
        } catch (Exception e) {
            AppLog.log(e);
        }
        return label;
    }

    /**
     * Applies the same mapping as getDeviceLanguage to any locale; null or an unsupported result
     * gives en. Example: uk_UA maps to ru, which is unsupported outside developer mode, so en is
     * returned.
     */
    public static String toSupportedLanguage(Locale locale) {
        String language;
        if (locale != null) {
            if (chineseLocales.contains(locale))
                language = "zh-CN";
            else if (traditionalChineseLocales.contains(locale))
                language = "zh-TW";
            else if (eastSlavicLanguages.contains(locale.getLanguage()))
                language = "ru";
            else language = locale.getLanguage();

            if (getSupportedLanguages().contains(language))
                return language;
        }
        return getFallbackLanguage();
    }

    /**
     * Returns null when the language has no entry; callers treat null and empty alike through
     * TextUtils.isEmpty.
     */
    private static String getEntryValue(Map<String, TranslationEntry> translations, String language, boolean spoken) {
        String value = null;
        if (translations.containsKey(language)) {
            if (spoken) {
                value = translations.get(language).getSpokenTitle();
                if (TextUtils.isEmpty(value))
                    value = translations.get(language).getTitle();
            } else
                value = translations.get(language).getTitle();
        }
        return value;
    }

    /**
     * Returns the shared cached set itself, so callers must not modify it. The set is rebuilt when
     * it has not been built yet or when the developer-mode preference has changed since the last
     * build.
     */
    public static Set<String> getSupportedLanguages() {

        if (availableLanguages == null || (developerModeEnabled != AppPreferences.instance.getServerSettings().isDeveloperMode())) {
            developerModeEnabled = AppPreferences.instance.getServerSettings().isDeveloperMode();
            availableLanguages = new HashSet<>();
            for (Pair<HelpMode, String> langRow : languageEntries) {
                switch (langRow.first) {
                case NONE:
                    availableLanguages.add(langRow.second);
                    break;
                case DEVELOPER_MODE:
                    if (developerModeEnabled)
                        availableLanguages.add(langRow.second);
                    break;
                }
            }
        }
        return availableLanguages;
    }

    /**
     * Applies the code as given, without checking it against getSupportedLanguages.
     */
    public static void setLanguage(String code) {
        applyLanguage(code);
    }

    /**
     * Resolves only when no code is cached; after that the cached value is returned until it is
     * changed or cleared.
     */
    public static String getLanguage() {
        if (TextUtils.isEmpty(currentLanguage))
            resolveCurrentLanguage();
        return currentLanguage;
    }

    /**
     * zh-CN and zh-TW map to the simplified and traditional Chinese constants; any other non-empty
     * code becomes a language-only Locale, and an empty one gives the default locale.
     */
    public static Locale toLocale(String language) {
        if (!TextUtils.isEmpty(language))
            return language.compareTo("zh-CN") == 0 ? Locale.SIMPLIFIED_CHINESE : (language.compareTo("zh-TW") == 0 ? Locale.TRADITIONAL_CHINESE : new Locale(language));
        else
            return Locale.getDefault();
    }

    /**
     * Clears a stale cache first, then applies the account profile's app language if it is
     * supported, and the device language otherwise. Without a ready session or profile, or on any
     * exception, the device language is used. When the profile's current language differs from the
     * result, the profile is updated and startAuthorize is called on the session.
     */
    public static void resolveCurrentLanguage() {
        validateCachedLanguage();
        try {
            UserSession authorizer = Authorizer.isReady() ? Authorizer.getSession() : null;
            if (authorizer != null) {
                AccountProfile msg = authorizer.getAccountProfile();
                if (msg != null) {
                    String language = msg.getAppLanguage();
                    if (!TextUtils.isEmpty(language) && getSupportedLanguages().contains(language))
                        applyLanguage(language);
                    else
                        applyLanguage(getDeviceLanguage());

                    // The comparison runs after applyLanguage, so the profile receives the code
                    // actually in effect.
                    if (msg.getCurrentAppLanguage().compareTo(currentLanguage) != 0) {
                        msg.setCurrentAppLanguage(currentLanguage);
                        authorizer.startAuthorize();
                    }
                } else
                    applyLanguage(getDeviceLanguage());
            } else
                applyLanguage(getDeviceLanguage());
        } catch (Exception e) {
            applyLanguage(getDeviceLanguage());
        }
    }

    /**
     * True only when DataRepository holds a config for the code and its translation flag is on.
     */
    public static boolean isLanguageInstalled(String localeCode) {
        ServerConfig config = DataRepository.getLanguage(localeCode);
        return config != null && config.getConfig().isTranslationEnabled();
    }

    public static String getDefaultLanguage() {
        return "en";
    }

    /**
     * Does nothing when the code equals the cached one, so preferences and the program controller
     * are written only on a change.
     */
    private static void applyLanguage(String language) {
        if (TextUtils.isEmpty(currentLanguage) || currentLanguage.compareTo(language) != 0) {
            currentLanguage = language;
            AppPreferences.instance.setInitLanguage(currentLanguage);
            AppUtils.getProgramController().setLocale(currentLanguage);
        }
    }

    public static String getFallbackLanguage() {
        return "en";
    }

    /**
     * Returns the Locale.toString form, such as en_US, not the codes used elsewhere in this class.
     */
    public static String getSystemLanguageTag() {
        Locale locale = Locale.getDefault();
        return locale.toString();
    }

    /**
     * Never returns null: an unmapped or unsupported device language becomes en. Example: pt_BR
     * gives pt, which is not in the table, so en is returned.
     */
    public static String getDeviceLanguage() {
        Locale deviceLocale = Locale.getDefault();
        String language = null;
        if (chineseLocales.contains(deviceLocale))
            language = "zh-CN";
        else if (traditionalChineseLocales.contains(deviceLocale))
            language = "zh-TW";
        else if (eastSlavicLanguages.contains(deviceLocale.getLanguage()))
            language = "ru";
        else
            language = deviceLocale.getLanguage();

        if (!getSupportedLanguages().contains(language))
            language = getFallbackLanguage();

        return language;
    }

    /**
     * Returns the short name of the first stored config that has both isPbEnabled and isEnabled
     * set. A Chinese device tries its own variant before the other, an East Slavic device tries
     * its own language before ru, and any other device tries only its language; en is returned
     * when none qualifies. Unlike getDeviceLanguage, it consults DataRepository and ignores
     * getSupportedLanguages.
     */
    public static String getBestAvailableLanguage() {
        Locale deviceLocale = Locale.getDefault();
        if (chineseLocales.contains(deviceLocale)) {
            ServerConfig config = DataRepository.getLanguage("zh-CN");
            if (config != null && config.getConfig().isPbEnabled() && config.getConfig().isEnabled())
                return config.getShortName();

            config = DataRepository.getLanguage("zh-TW");
            if (config != null && config.getConfig().isPbEnabled() && config.getConfig().isEnabled())
                return config.getShortName();
        } else if (traditionalChineseLocales.contains(deviceLocale)) {
            ServerConfig config = DataRepository.getLanguage("zh-TW");
            if (config != null && config.getConfig().isPbEnabled() && config.getConfig().isEnabled())
                return config.getShortName();

            config = DataRepository.getLanguage("zh-CN");
            if (config != null && config.getConfig().isPbEnabled() && config.getConfig().isEnabled())
                return config.getShortName();
        } else if (eastSlavicLanguages.contains(deviceLocale.getLanguage())) {
            ServerConfig config = DataRepository.getLanguage(deviceLocale.getLanguage());
            if (config != null && config.getConfig().isPbEnabled() && config.getConfig().isEnabled())
                return config.getShortName();

            config = DataRepository.getLanguage("ru");
            if (config != null && config.getConfig().isPbEnabled() && config.getConfig().isEnabled())
                return config.getShortName();
        } else {
            ServerConfig config = DataRepository.getLanguage(deviceLocale.getLanguage());
            if (config != null && config.getConfig().isPbEnabled() && config.getConfig().isEnabled())
                return config.getShortName();
        }
        return getDefaultLanguage();
    }

    /**
     * True when either the app language or the device language is zh-CN.
     */
    public static boolean isSimplifiedChinese() {
        boolean isSimplifiedChinese = getLanguage().equals("zh-CN");

        if (!isSimplifiedChinese)
            isSimplifiedChinese = getDeviceLanguage().equals("zh-CN");

        return isSimplifiedChinese;
    }

    /**
     * Looks only at the app language, unlike isSimplifiedChinese.
     */
    public static boolean isChinese() {
        return getLanguage().equals("zh-CN") || getLanguage().equals("zh-TW");
    }

    /**
     * Clears the cache when the locale in the current resource configuration maps to a different
     * supported language, or is null, so the next resolution applies the language again. Errors
     * are logged and the cache is kept.
     */
    private static void validateCachedLanguage() {
        try {
            if (!TextUtils.isEmpty(currentLanguage)) {
                Locale currLocale = AppUtils.getContext().getResources().getConfiguration().locale;
                if (currLocale != null) {
                    String currLanguage = LanguageManager.toSupportedLanguage(currLocale);
                    if (currentLanguage == null || !currLanguage.equals(currentLanguage))
                        currentLanguage = null;
                } else
                    currentLanguage = null;
            }
        } catch (Exception e) {
            AppLog.log(e);
        }
    }
}
