/*
 * Holds the fixed set of emoticons in one process-wide instance, built by the constructor through
 * registerSmileys. Each emoticon is kept in a list in registration order and indexed by its
 * "<s#NNN>" tag and by every alias text. Drawables are cached per tag and pixel size behind soft
 * references, so createSpan runs tag to find to getDrawable to an image span. normalizeCode maps
 * typed aliases to tags, and toDisplayText maps tags back to their first alias.
 */
package com.zenvitor.android.help_classes.smiles;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.spans.DrawableImageSpan;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmileyCatalog {

    /**
     * Created when the class loads, which registers every emoticon before any lookup can run.
     */
    public static SmileyCatalog INSTANCE = new SmileyCatalog();

    /**
     * Kept in registration order, which is not tag order; for example "<s#006>" is added before
     * "<s#005>".
     */
    public final List<Emoticon> smileys = new ArrayList<Emoticon>();
    /**
     * Keyed by tag, then by pixel size. Soft references let the garbage collector drop drawables
     * under memory pressure, and getDrawable reloads them when that happens.
     */
    public Map<String, Map<Integer, SoftReference<Drawable>>> drawableCache = new HashMap<String, Map<Integer, SoftReference<Drawable>>>();
    /**
     * Not added to the list or either index, so lookups never return it; it only appears when a
     * caller passes it as a fallback.
     */
    public final Emoticon unknownSmiley;

    /**
     * Tag to emoticon; filled at the end of registerSmileys.
     */
    private final Map<String, Emoticon> byId = new HashMap<String, Emoticon>();
    /**
     * Alias text to emoticon, matched verbatim and case-sensitively, which is why ":P" and ":p"
     * are both listed.
     */
    private final Map<String, Emoticon> byAlias = new HashMap<String, Emoticon>();

    private SmileyCatalog() {
        unknownSmiley = new Emoticon("", R.drawable.ic_smiley_unknown, -1, "[unknown]");
        registerSmileys();
    }

    /**
     * Bounds are set to a size by size square so an image span can measure and draw the drawable
     * at that pixel size.
     */
    private Drawable loadDrawable(Context context, int id, int size) {
        Drawable drawable = context.getResources().getDrawable(id);
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }

    /**
     * Accepts only canonical tags, not aliases; returns null for an unknown tag. Drawables are
     * loaded through the application context.
     */
    public static ImageSpan createSpan(final String tag, final int imageSize) {
        Emoticon smile = INSTANCE.find(tag);
        return smile != null ? new DrawableImageSpan(smile.getDrawable(AppUtils.getContext(), imageSize)) : null;
    }

    /**
     * The first alias of each entry is its display text in toDisplayText, so alias order matters;
     * "<s#001>" displays as "(happy)". Aliases such as " :3 " and " <3 " include their spaces and
     * only match text containing those spaces.
     */
    private void registerSmileys() {
        smileys.add(new Emoticon("<s#001>", R.drawable.ic_smiley_smile, 128515, "(happy)", "(smile)", ":)", ":-)"));
        smileys.add(new Emoticon("<s#002>", R.drawable.ic_smiley_grin, 128512, "(grin)", ":D", ":-D"));
        smileys.add(new Emoticon("<s#003>", R.drawable.ic_smiley_wink, 128521, "(wink)", ";)", ";-)"));
        smileys.add(new Emoticon("<s#004>", R.drawable.ic_smiley_laugh, 128518, "(lol)", "(laugh)", ":))"));
        smileys.add(new Emoticon("<s#006>", R.drawable.ic_smiley_straight_face, 128533, "(confused)", "(unsure)", ":-/", ": /"));
        smileys.add(new Emoticon("<s#005>", R.drawable.ic_smiley_hold_laughter, 128516, "(chuckle)", "(giggle)", ";))"));
        smileys.add(new Emoticon("<s#007>", R.drawable.ic_smiley_sad, 128557, "(sad)", ":(", ":-("));
        smileys.add(new Emoticon("<s#008>", R.drawable.ic_smiley_angry, 128545, "(angry)", "X("));
        smileys.add(new Emoticon("<s#009>", R.drawable.ic_smiley_shy, 128522, "(shy)", ":\">"));
        smileys.add(new Emoticon("<s#010>", R.drawable.ic_smiley_tongue_out, 128540, "(tongue)", ":P", ":-P", ":p", ":-p"));
        smileys.add(new Emoticon("<s#011>", R.drawable.ic_smiley_clap, 128079, "(clap)", "=D>"));
        smileys.add(new Emoticon("<s#059>", R.drawable.ic_smiley_tears_of_laughter, 128514, "(funny tears)"));
        smileys.add(new Emoticon("<s#070>", R.drawable.ic_smiley_nervous, 128531, "(nervous)"));
        smileys.add(new Emoticon("<s#012>", R.drawable.ic_smiley_scared, 128560, "(scared)", ":=S", ":S"));
        smileys.add(new Emoticon("<s#032>", R.drawable.ic_smiley_sobbing, 128547, "(sob)"));
        smileys.add(new Emoticon("<s#014>", R.drawable.ic_smiley_cry, 128534, "(cry)", ";(", ";-(", ";_(", ";'("));
        smileys.add(new Emoticon("<s#019>", R.drawable.ic_smiley_puzzled, 10067, "(puzzled)", "(?)", "#-o"));
        smileys.add(new Emoticon("<s#021>", R.drawable.ic_smiley_wave, 128075, "(hi)", "(bye)", "(wave)", ":-h"));
        smileys.add(new Emoticon("<s#022>", R.drawable.ic_smiley_hand_up, 9995, "(me)"));
        smileys.add(new Emoticon("<s#073>", R.drawable.ic_smiley_evil_grin, -1, "(evil grin)"));
        smileys.add(new Emoticon("<s#084>", R.drawable.ic_smiley_blushing, 128522, "(blush)"));
        smileys.add(new Emoticon("<s#025>", R.drawable.ic_smiley_hug, -1, "(hug)", ">:D<"));
        smileys.add(new Emoticon("<s#028>", R.drawable.ic_smiley_puppy_eye_please, 128591, "(please)", " :3 "));
        smileys.add(new Emoticon("<s#013>", R.drawable.ic_smiley_shocked, 128561, "(shocked)", ":O", "O_O"));
        smileys.add(new Emoticon("<s#085>", R.drawable.ic_smiley_im_not_worthy, -1, "(not worthy)"));
        smileys.add(new Emoticon("<s#068>", R.drawable.ic_smiley_nosebleed, -1, "(nose bleed)"));
        smileys.add(new Emoticon("<s#026>", R.drawable.ic_smiley_love, 128525, "(love)", ":x"));
        smileys.add(new Emoticon("<s#020>", R.drawable.ic_smiley_kiss, 128536, "(kiss)", "(xo)", ":*"));
        smileys.add(new Emoticon("<s#027>", R.drawable.ic_smiley_shades, 128526, "(shades)", "(sunglasses)", "B-)"));
        smileys.add(new Emoticon("<s#066>", R.drawable.ic_smiley_fear, 128545, "(terror)"));
        smileys.add(new Emoticon("<s#079>", R.drawable.ic_smiley_umm, -1, "(ummm)"));
        smileys.add(new Emoticon("<s#060>", R.drawable.ic_smiley_think, -1, "(thinking)"));
        smileys.add(new Emoticon("<s#077>", R.drawable.ic_smiley_evil_stare, -1, "(evil stare)"));
        smileys.add(new Emoticon("<s#063>", R.drawable.ic_smiley_lecture, -1, "(no-no)"));
        smileys.add(new Emoticon("<s#017>", R.drawable.ic_smiley_shake_head, 128530, "(wasntme)", "(wm)", "^#(^"));
        smileys.add(new Emoticon("<s#018>", R.drawable.ic_smiley_judging, 128533, "(judging)", ":|", "o.O", "@_@"));
        smileys.add(new Emoticon("<s#083>", R.drawable.ic_smiley_no_idea, -1, "(no idea)"));
        smileys.add(new Emoticon("<s#023>", R.drawable.ic_smiley_sleepy, 128529, "(snooze)", "|-)", "|=)"));
        smileys.add(new Emoticon("<s#024>", R.drawable.ic_smiley_sleep, 128564, "(zz)", "(sleep)"));
        smileys.add(new Emoticon("<s#078>", R.drawable.ic_smiley_dizzy, 128565, "(dizzy)"));
        smileys.add(new Emoticon("<s#081>", R.drawable.ic_smiley_mad, 128545, "(mad)"));
        smileys.add(new Emoticon("<s#016>", R.drawable.ic_smiley_snort, 128548, "(snort)"));
        smileys.add(new Emoticon("<s#074>", R.drawable.ic_smiley_shout, -1, "(scold)"));
        smileys.add(new Emoticon("<s#061>", R.drawable.ic_smiley_tantrum, 128555, "(tantrum)"));
        smileys.add(new Emoticon("<s#029>", R.drawable.ic_smiley_fight, 128544, "(fight)", ">:(", "X-("));
        smileys.add(new Emoticon("<s#065>", R.drawable.ic_smiley_hit, -1, "(get hit)"));
        smileys.add(new Emoticon("<s#082>", R.drawable.ic_smiley_snub, -1, "(snub)"));
        smileys.add(new Emoticon("<s#064>", R.drawable.ic_smiley_nauseous, -1, "(nauseous)"));
        smileys.add(new Emoticon("<s#033>", R.drawable.ic_smiley_vomit, 128567, "(puke)", ":&", ":-&"));
        smileys.add(new Emoticon("<s#030>", R.drawable.ic_smiley_quiet, 128566, "(quiet)", ":-$"));
        smileys.add(new Emoticon("<s#031>", R.drawable.ic_smiley_whistling, 128538, "(whistle)", ":-\"", ":\""));
        smileys.add(new Emoticon("<s#058>", R.drawable.ic_smiley_devil, 128520, "(devil)"));
        smileys.add(new Emoticon("<s#069>", R.drawable.ic_smiley_sick, 128567, "(sick)"));
        smileys.add(new Emoticon("<s#075>", R.drawable.ic_smiley_pick_nose, 128067, "(pick nose)"));
        smileys.add(new Emoticon("<s#015>", R.drawable.ic_smiley_worried, 128531, "(worried)", ":-s", ":s"));
        smileys.add(new Emoticon("<s#034>", R.drawable.ic_smiley_thumbs_up, 128077, "(Y)", "(y)"));
        smileys.add(new Emoticon("<s#036>", R.drawable.ic_smiley_2_thumbs_up, -1, "(YY)", "(yy)"));
        smileys.add(new Emoticon("<s#035>", R.drawable.ic_smiley_thumbs_down, 128078, "(N)", "(n)"));
        smileys.add(new Emoticon("<s#037>", R.drawable.ic_smiley_hand_shake, -1, "(handshake)"));
        smileys.add(new Emoticon("<s#038>", R.drawable.ic_smiley_okay, 128076, "(ok)"));
        smileys.add(new Emoticon("<s#039>", R.drawable.ic_smiley_peace, 9996, "(peace)", ">-"));
        smileys.add(new Emoticon("<s#040>", R.drawable.ic_smiley_cross_fingers, -1, "(cross)", "(yn)"));
        smileys.add(new Emoticon("<s#041>", R.drawable.ic_smiley_pray, 128591, "(pray)", "[-O<"));
        smileys.add(new Emoticon("<s#042>", R.drawable.ic_smiley_hi_5, 9995, "(hi5)"));
        smileys.add(new Emoticon("<s#043>", R.drawable.ic_smiley_greet, -1, "(greet)"));
        smileys.add(new Emoticon("<s#046>", R.drawable.ic_smiley_pinky, -1, "(promise)", "(pinky)"));
        smileys.add(new Emoticon("<s#045>", R.drawable.ic_smiley_pinky_swear, -1, "(swear)"));
        smileys.add(new Emoticon("<s#047>", R.drawable.ic_smiley_punch, 128074, "(punch)"));
        smileys.add(new Emoticon("<s#067>", R.drawable.ic_smiley_idea, 9757, "(idea)"));
        smileys.add(new Emoticon("<s#044>", R.drawable.ic_smiley_come, -1, "(come)"));
        smileys.add(new Emoticon("<s#072>", R.drawable.ic_smiley_muscle, 128170, "(strong)"));
        smileys.add(new Emoticon("<s#048>", R.drawable.ic_smiley_heart, 10084, "(heart)", "(L)", " <3 "));
        smileys.add(new Emoticon("<s#071>", R.drawable.ic_smiley_brokenheart, 128148, "(heartbreak)"));
        smileys.add(new Emoticon("<s#049>", R.drawable.ic_smiley_rose, 127801, "(rose)", "@};-", "@>-"));
        smileys.add(new Emoticon("<s#050>", R.drawable.ic_smiley_lips, 128068, "(lips)"));
        smileys.add(new Emoticon("<s#051>", R.drawable.ic_smiley_lipstick_mark, 128139, "(lipstickmark)"));
        smileys.add(new Emoticon("<s#052>", R.drawable.ic_smiley_lipstick, 128132, "(lipstick)"));
        smileys.add(new Emoticon("<s#062>", R.drawable.ic_smiley_cheers, 127867, "(cheers)"));
        smileys.add(new Emoticon("<s#053>", R.drawable.ic_smiley_coffee, 127861, "(coffee)", "(c)", "(C)", "~0)"));
        smileys.add(new Emoticon("<s#054>", R.drawable.ic_smiley_party, 127881, "(party)", "<:-P"));
        smileys.add(new Emoticon("<s#055>", R.drawable.ic_smiley_cake, 127856, "(cake)"));
        smileys.add(new Emoticon("<s#056>", R.drawable.ic_smiley_money, 128176, "(money)", "($)", "($$)"));
        smileys.add(new Emoticon("<s#057>", R.drawable.ic_smiley_gift, 127873, "(gift)"));
        smileys.add(new Emoticon("<s#076>", R.drawable.ic_smiley_night, 127747, "(night)"));
        smileys.add(new Emoticon("<s#080>", R.drawable.ic_smiley_poop, -1, "(poop)"));

        // Indexes are built only after the list is complete. A repeated tag or alias would be
        // overwritten by the later entry. Each entry above has at least one alias, which
        // toDisplayText relies on.
        for(Emoticon e: smileys) {
            byId.put(e.tag, e);
            for(String a: e.aliases)
                byAlias.put(a, e);
        }

    }

    /**
     * Two-level lookup: the per-tag map is created on first use, then the size entry is checked. A
     * miss occurs when there is no entry or when the garbage collector has cleared the soft
     * reference. Example: the first call for "<s#001>" at size 48 loads and caches; a second call
     * at 48 returns that same Drawable instance, while a call at 64 loads a separate one. Callers
     * at one size share an instance, so they share its bounds.
     */
    public Drawable getDrawable(Context context, Emoticon smiley, int imageSize) {
        Map<Integer, SoftReference<Drawable>> cachedRefs = drawableCache.get(smiley.tag);
        if(cachedRefs == null) {
            cachedRefs = new HashMap<Integer, SoftReference<Drawable>>();
            drawableCache.put(smiley.tag, cachedRefs);
        }

        SoftReference<Drawable> ref = null;
        Drawable drawable;
        if(cachedRefs != null && (ref = cachedRefs.get(imageSize)) != null && (drawable = ref.get()) != null)
            return drawable;

        // Reload path; it replaces any cleared reference stored under this size.
        drawable = loadDrawable(context, smiley.resId, imageSize);
        cachedRefs.put(imageSize, new SoftReference<Drawable>(drawable));
        return drawable;
    }

    /**
     * Returns the tag for a known alias and otherwise the input unchanged. For example ":-)"
     * becomes "<s#001>", while "hello" or an existing tag passes through.
     */
    public String normalizeCode(String code) {
        Emoticon emo = byAlias.get(code);
        if(emo != null)
            code = emo.tag;
        return code;
    }

    /**
     * Known tag gives its first alias; otherwise the fallback's first alias, or the code itself
     * when the fallback is null. For example "<s#002>" gives "(grin)".
     */
    public String toDisplayText(String code, Emoticon fallbackEmo) {
        Emoticon emo = byId.get(code);
        if(emo == null) {
            code = fallbackEmo != null ? fallbackEmo.aliases[0] : code;
        } else {
            code = emo.aliases[0];
        }
        return code;
    }

    /**
     * Looks up the tag twice; returns the fallback, which may be null, when the tag is not
     * registered.
     */
    public Emoticon findOrDefault(String code, Emoticon fallbackEmo) {
        return byId.get(code) != null ? byId.get(code) : fallbackEmo;
    }

    /**
     * Returns the matched emoticon's unicode field, or the code unchanged when no emoticon has
     * that tag.
     */
    public String getDescription(String code) {
        return byId.get(code) != null ? byId.get(code).unicode : code;
    }

    /**
     * Tags only; an alias or unknown tag gives null.
     */
    public Emoticon find(String tag) {
        return findOrDefault(tag, null);
    }

}
