/*
 * Supplies a pack's header data: an avatar loaded from the pack icon and a line of language names.
 * The icon URL and the names line are each computed once and then cached. contactRefs holds soft
 * references to callbacks and reuses empty slots instead of growing. setImageLoader must be called
 * before getAvatar, which loads through that cache and reports through avatarListener.
 */
package com.zenvitor.android.chat;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.controllers.BitmapCallback;
import com.zenvitor.android.help_classes.Converter;
import com.zenvitor.android.help_classes.DrawableCallback;
import com.zenvitor.android.help_classes.LanguageManager;
import com.zenvitor.android.help_classes.PortraitCache;
import com.zenvitor.android.help_classes.StringUtils;
import com.zenvitor.android.help_classes.config.MediaEndpoint;
import com.zenvitor.android.help_classes.tasks.DataRepository;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.authorize.UserSession;
import com.zenvitor.android.phrases.Pack;
import com.zenvitor.android.servers.central.files.EnabledMediaFile;
import com.zenvitor.android.servers.central.files.TrackCacheFile;
import com.zenvitor.android.servers.web.config.ServerConfig;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ParticipantsHeader {
    /**
     * Orders the resolved language configs before they are labelled.
     */
    private static Comparator<ServerConfig> nameOrder = new ItemOrderComparator();
    private static final com.zenvitor.android.help_classes.Converter<String, String> displayNameMapper = new LanguageNameUpperCaseConverter();
    private Pack source;
    private String namesCache;
    private String titleCache;
    /**
     * Slots whose referent is null are free for reuse by addRef. removeRef empties a slot rather
     * than shrinking the list.
     */
    List<SoftReference<BitmapCallback>> contactRefs = new ArrayList<SoftReference<BitmapCallback>>();
    private PortraitCache imageLoader;

    private DrawableCallback avatarListener = new RelayDrawableListener(this);

    public ParticipantsHeader(Pack pack) {
        source = pack;
    }

    /**
     * Replaces the first slot whose referent is identical to contact, so passing null as contact
     * finds an empty or cleared slot. Returns false when no slot matches.
     */
    private boolean replaceRef(BitmapCallback contact, BitmapCallback replacement) {
        int size = this.contactRefs.size();
        boolean replaced = false;
        for (int i = 0; i < size; ++i) {
            if (this.contactRefs.get(i).get() == contact) {
                this.contactRefs.set(i, new SoftReference<BitmapCallback>(replacement));
                replaced = true;
                break;
            }
        }
        return replaced;
    }

    private String buildTitle() {
        // Prefers the 2x icon, otherwise the plain one. An empty string is cached when both are
        // empty or when there is no session at the first call, and later calls return it without
        // retrying.
        if (this.titleCache == null) {
            String icon2x = this.source.getIcon2x();
            if (TextUtils.isEmpty(icon2x))
                icon2x = this.source.getIcon();
            this.titleCache = "";
            if (!TextUtils.isEmpty(icon2x)) {
                UserSession userSession = Authorizer.getSession();
                if (userSession != null)
                    this.titleCache = MediaEndpoint.getPathUrl(icon2x, AppPreferences.instance.isSecureConnection());
            }
        }
        return this.titleCache;
    }

    public Pack getSource() {
        return this.source;
    }

    public ParticipantsHeader setImageLoader(PortraitCache portraitCache) {
        this.imageLoader = portraitCache;
        return this;
    }

    public void addRef(BitmapCallback contactRef) {
        if (!replaceRef(null, contactRef))
            contactRefs.add(new SoftReference<BitmapCallback>(contactRef));
    }

    public BitmapDrawable getAvatar() {
        // Fails with a NullPointerException if setImageLoader has not been called.
        return this.imageLoader.getOrLoadDrawable(-1, this.avatarListener, new EnabledMediaFile(new TrackCacheFile(buildTitle())));
    }

    public void removeRef(BitmapCallback contactRef) {
        replaceRef(contactRef, null);
    }

    public String getNamesLine() {
        if (namesCache == null) {
            List<String> list = new ArrayList<String>();
            List<ServerConfig> resolved = new ArrayList<ServerConfig>();
            // Unknown language codes come first, upper-cased and in pack order; known ones follow,
            // sorted by nameOrder and shown as labels in the current app language. For example,
            // codes "zz" and "en" with only "en" known give "ZZ" followed by the label for "en".
            for (String language : source.getLanguages()) {
                ServerConfig config = DataRepository.getLanguage(language);
                if (config == null)
                    list.add(language.toUpperCase());
                else
                    resolved.add(config);
            }
            Collections.sort(resolved, nameOrder);
            for (ServerConfig languageData : resolved) {
                list.add(LanguageManager.getLocalizedLabel(languageData, LanguageManager.getLanguage()));
            }
            // The names are joined with single spaces through displayNameMapper, and the result is
            // trimmed.
            namesCache = StringUtils.join(list, displayNameMapper, " ").toString().trim();
        }
        return namesCache;
    }
}
