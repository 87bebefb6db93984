/*
 * A single shared registry that holds the built-in emojis, indexes them by tag and by alias, and
 * caches their drawables by tag and pixel size behind soft references. register runs once, from
 * the private constructor, when instance is created. getDrawable serves a drawable from the cache,
 * and loads and sizes the resource when there is no entry or the reference has been cleared.
 */
package com.zenvitor.android.help_classes.smiles;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.zenvitor.android.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmojiRegistry {
    public static EmojiRegistry instance = new EmojiRegistry();

    public final List<Emoji> emoticons = new ArrayList<Emoji>();
    /**
     * Maps tag to size to soft reference, so the garbage collector may clear a drawable and the
     * next request reloads it.
     */
    public Map<String, Map<Integer, SoftReference<Drawable>>> drawableCache = new HashMap<String, Map<Integer, SoftReference<Drawable>>>();

    private final Map<String, Emoji> byTag = new HashMap<String, Emoji>();
    private final Map<String, Emoji> byAlias = new HashMap<String, Emoji>();

    private EmojiRegistry() {
        register();
    }

    private Drawable loadDrawable(Context context, int resId, int size){
        Drawable d = context.getResources().getDrawable(resId);
        // Bounds are a square of size by size pixels starting at the origin.
        d.setBounds(0, 0, size, size);
        return d;
    }

    private void register() {
        emoticons.add(new Emoji("<i#001>", R.drawable.ic_startscreen_orange_01, 0x1F603, "(img_orange_01)"));
        emoticons.add(new Emoji("<i#002>", R.drawable.ic_startscreen_orange_02, 0x1F600, "(img_orange_02)"));
        emoticons.add(new Emoji("<i#003>", R.drawable.ic_startscreen_orange_03, 0x1F609, "(img_orange_03)"));
        for (final Emoji e : emoticons) {
            // HashMap.put lets a later emoji with the same tag or alias replace an earlier one.
            byTag.put(e.tag, e);
            for (final String alias : e.aliases)
                byAlias.put(alias, e);
        }
    }

    public Drawable getDrawable(Context context, Emoji emoji, int size) {
        Map<Integer, SoftReference<Drawable>> map = drawableCache.get(emoji.tag);
        if (map == null) {
            map = new HashMap<Integer, SoftReference<Drawable>>();
            drawableCache.put(emoji.tag, map);
        }
        SoftReference<Drawable> d = map.get(size);
        if (d != null) {
            Drawable drawable = d.get();
            if (drawable != null)
                return drawable;
        }

        Drawable drawable = loadDrawable(context, emoji.resId, size);
        // Sizes are cached separately, so asking for 48 and then 64 for one tag stores two
        // entries.
        map.put(size, new SoftReference<Drawable>(drawable));

        return drawable;
    }

    public Emoji findByTag(String tag) {
        // Exact, case-sensitive lookup that returns null for an unknown tag.
        return byTag.get(tag);
    }

}
