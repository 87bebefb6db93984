/*
 * Media file for a word's pronunciation. Its path comes from an AudioFileResolver, and its name is
 * a pronunciation URL from MediaCache, built once on the first getName call. Height holds a
 * preference value that goes into the URL unless fallback is set.
 */
package com.zenvitor.android.servers.central.files;

import com.zenvitor.android.cache.MediaCache;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.phrases.FileNode;

/**
 * Cached audio file for a word in a language.
 */
public class TrackFile extends MediaFile {

    private String language;
    private String word;
    private FileNode settings;
    private boolean fallback;

    public TrackFile(String word, String language, FileNode settings) {
        this.language = language;
        this.word = word;
        this.settings =  settings;
        setSource(new AudioFileResolver(word, language, settings));
        setHeight(AppPreferences.instance.getCdnRevPhrf());
    }

    private boolean checkResolved() {
        return ((AudioFileResolver)getSource()).isResolved();
    }

    public TrackFile setFallback(boolean fallback) {
        this.fallback = fallback;
        return this;
    }

    public String getLanguage() {
        return language;
    }

    public String getWord() {
        return word;
    }

    public FileNode getSettings() {
        return settings;
    }

    @Override
    public String getName() {
        // The name is built once and cached, so setFallback must be called before the first
        // getName for it to take effect.
        if (super.getName() == null) {
            if (fallback)
                setName(MediaCache.getPronUrl(getWord(), getLanguage(), getSettings()));
            else
                setName(MediaCache.getPronUrl(getWord(), getLanguage(), getSettings(), getHeight()));
        }

        return super.getName();
    }

    @Override
    public boolean exists() {
        // A resolver that found a database record counts as existing even if the chosen path is
        // absent; otherwise the file must be non-empty and fresh in the cache.
        return checkResolved() ||
                super.exists() && MediaCache.isFresh(getFile());
    }


}
