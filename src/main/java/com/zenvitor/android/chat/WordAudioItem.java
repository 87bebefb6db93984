/*
 * Presents one vocabulary word as a list row that can be played as audio. The row's main and extra
 * text are built lazily from the word's translations, the pack's part types and the session
 * locale, and are styled with color, brace and smile spans. play() either uses a cached audio file
 * or requests one from the chat manager, guarding against another word taking over the player in
 * the meantime. Playback and mute changes go to a checkable row held by a soft reference, and
 * parent words pass their pack on to their children.
 */
package com.zenvitor.android.chat;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.CharacterStyle;

import com.zenvitor.android.R;
import com.zenvitor.android.device.LineSeparator;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.LanguageResolver;
import com.zenvitor.android.help_classes.StringUtils;
import com.zenvitor.android.help_classes.smiles.BraceSpanParser;
import com.zenvitor.android.help_classes.smiles.ColorTagParser;
import com.zenvitor.android.help_classes.smiles.SmileParser;
import com.zenvitor.android.help_classes.smiles.SpanUtils;
import com.zenvitor.android.media.PositionListener;
import com.zenvitor.android.media.SourceType;
import com.zenvitor.android.model.Placement;
import com.zenvitor.android.model.PlaybackState;
import com.zenvitor.android.model.TextDetail;
import com.zenvitor.android.model.TranslationState;
import com.zenvitor.android.lessons.Checkable;
import com.zenvitor.android.lessons.LessonView;
import com.zenvitor.android.lessons.TranslationEntry;
import com.zenvitor.android.lessons.TranslationSet;
import com.zenvitor.android.lessons.Vocab;
import com.zenvitor.android.phrases.FileNode;
import com.zenvitor.android.phrases.Pack;
import com.zenvitor.android.servers.central.Callback;
import com.zenvitor.android.servers.central.files.MediaFile;
import com.zenvitor.android.servers.messages.ChatManager;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class WordAudioItem implements PositionListener {
    private final Vocab wordItem;
    private LessonView settings;
    /**
     * Must be set before the texts are built or audio is played, since both read its locale and
     * part types.
     */
    private Pack item;
    ChatManager audioSession;
    private TranslationSet dictionary;
    private CharSequence mainText;
    private CharSequence extraText;
    private FileNode loader;
    private SoftReference<Checkable> listenerRef = new SoftReference<>(null);
    public boolean muted;
    /**
     * Whether the word's row shows its details; kept here so a rebound row restores it.
     */
    public boolean expanded;
    PlaybackState playState = PlaybackState.STOPPED;
    private Placement position = Placement.NONE;
    /**
     * Created only for parent words, so addChild on any other word fails on a null list.
     */
    private List<WordAudioItem> children;

    public Pack getItem() {
        return item;
    }

    public WordAudioItem(Vocab wordItem) {
        this.wordItem = wordItem;
        // Parenthood is read from the parsed dictionary state, so the word data is parsed during
        // construction.
        if (isParent())
            children = new ArrayList<>();
    }

    /**
     * Color tags and brace spans are replaced first, then smile tags get spans sized to the
     * text_22 dimension.
     */
    private SpannableStringBuilder applySmiles(SpannableStringBuilder text) {
        SpannableStringBuilder ssb = text;
        ssb = SpanUtils.replaceTags(ssb, ColorTagParser.TAG_PATTERN, new ColorTagParser());
        ssb = SpanUtils.replaceTags(ssb, BraceSpanParser.BRACE_PATTERN, new BraceSpanParser(null));
        SpanUtils.applySpans(ssb, SmileParser.SMILE_TAG_PATTERN, new SmileParser(AppUtils.getContext().getResources().getDimensionPixelSize(R.dimen.text_22)));
        return ssb;
    }

    private CharSequence buildText(CharSequence buf, String text, TextDetail type) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        CharSequence cs;
        if (type == TextDetail.TRANSCRIPTION || type == TextDetail.COMMENTS) {
            applyStyle(ssb, type);
            cs = applySmiles(ssb);
        } else {
            applyStyle(ssb, type);
            cs = applySmiles(ssb);
        }
        if (buf != null)
            cs = TextUtils.concat(buf, LineSeparator.getLineSeparator(), cs);
        return cs;
    }

    private static void applyStyle(SpannableStringBuilder ssb, TextDetail type) {
        CharacterStyle style = null;
        switch (type) {
            case TRANSLATION:
                style = ColorTagParser.blueStyle();
                break;
            case TRANSCRIPTION:
                style = ColorTagParser.pinkStyle();
                break;
            case COMMENTS:
                style = ColorTagParser.italicStyle();
                break;
        }
        // SPAN_EXCLUSIVE_INCLUSIVE covers the whole text and extends the style to text appended at
        // its end.
        if (style != null)
            ssb.setSpan(style, 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    private void notifyState(PlaybackState state) {
        Checkable listener = getListener();
        if (listener != null)
            listener.onPlayState(state);
    }

    private void playFile(File file) {
        // The state turns PLAYING right after the play request and the listener is told at once;
        // onStarted later re-sends that state.
        audioSession.getMediaLoader().play(file.getAbsolutePath(), this, null);
        playState = PlaybackState.PLAYING;
        notifyState(playState);
    }

    private SpannableStringBuilder buildSpanned(String text) {
        return applySmiles(new SpannableStringBuilder(text));
    }

    private String getFileName() {
        return item.getMainLocale();
    }

    public WordAudioItem setSettings(LessonView settings) {
        this.settings = settings;
        return this;
    }

    public WordAudioItem setAudioSession(ChatManager audioSession) {
        this.audioSession = audioSession;
        return this;
    }

    private FileNode getLoader() {
        // The first call creates a node for the word's audio tag whose parent is itself; each
        // later call moves to the node's current parent.
        if (loader == null) {
            loader = new FileNode(wordItem.getAudioTag(), 0);
            loader.setParent(loader);
        } else {
            loader = loader.getParent();
        }

        return loader;
    }

    /**
     * Called only while mainText is null; words that exist only locally get a fixed "not in list"
     * text with no placement.
     */
    private void buildTexts() {
        if (wordItem.isLocalOnly()) {
            mainText = AppUtils.getContext().getString(R.string.not_in_list);
            position = Placement.NONE;
            return;
        }
        position = Placement.TOP;
        extraText = null;

        String mainKey = item.getMainLocale();
        // The match language comes from the session locale for this pack; when it differs from the
        // pack's main locale, both languages are shown.
        String matchKey = LanguageResolver.resolveLanguage(audioSession.getLocale(), item);
        TranslationSet dictionary = getDictionary();
        TranslationEntry translationMain = dictionary.getTranslations().get(mainKey);
        TranslationEntry translationMatch = dictionary.getTranslations().get(matchKey);
        boolean hasText = false;
        boolean bothLanguages = !mainKey.equalsIgnoreCase(matchKey);
        // For example, with main "en", match "de" and parts TEXT, TRANSLATION, TRANSCRIPTION: the
        // German title becomes the main text, the English title is added in blue with placement
        // BOTTOM, and the transcription is added in pink.
        for (TextDetail type : item.getPartTypes()) {
            switch (type) {
                case TEXT: {
                    // With one language, only the first non-empty title is used; further TEXT
                    // parts are skipped once hasText is set.
                    if ((!hasText || bothLanguages) && translationMatch != null
                            && !TextUtils.isEmpty(translationMatch.getTitle())) {
                        if (mainText == null) {
                            mainText = buildSpanned(translationMatch.getTitle());
                            hasText = true;
                        } else {
                            extraText = buildText(extraText, translationMatch.getTitle(), type);
                            hasText = true;
                        }
                    }
                }
                break;

                case TRANSLATION: {
                    // When both languages are the same, the main-locale translation would repeat
                    // the text, so it is skipped.
                    if (!bothLanguages) {
                        break;
                    }
                    if ((!hasText || bothLanguages) && translationMain != null
                            && !TextUtils.isEmpty(translationMain.getTitle())) {
                        if (mainText == null) {
                            mainText = buildSpanned(translationMain.getTitle());
                            hasText = true;
                        } else {
                            position = Placement.BOTTOM;
                            extraText = buildText(extraText, translationMain.getTitle(), type);
                            hasText = true;
                        }
                    }
                }
                break;
                case TRANSCRIPTION: {
                    // A transcription is shown only when two languages are displayed.
                    if (!bothLanguages)
                        break;
                    if (translationMain != null
                            && !StringUtils.isEmpty(translationMain.getTranscription())) {
                        extraText = buildText(extraText, translationMain.getTranscription(), type);
                    }
                }
                break;
            }
        }
    }

    private TranslationSet getDictionary() {
        if (dictionary == null) {
            try {
                // Parsed once and cached; a failure is logged and replaced by an empty set, so
                // later lookups find no translations.
                dictionary = new TranslationSet(wordItem.getData());
            } catch (Exception e) {
                AppLog.log(e);
                dictionary = new TranslationSet();
            }
        }
        return dictionary;
    }

    @Override
    public void onStarted(int key) {
        // Re-sends the current state, normally PLAYING as set by playFile.
        notifyState(playState);
    }

    @Override
    public void onStopped(int key) {
        playState = PlaybackState.STOPPED;
        notifyState(playState);
    }

    public void setItem(Pack item) {
        this.item = item;
        // Children share their parent's pack, recursively through any nested children.
        if (children != null) {
            for (WordAudioItem sound2 : children) {
                sound2.setItem(item);
            }
        }
    }

    public void setListener(Checkable listener) {
        listenerRef = new SoftReference<>(listener);
    }

    public void addChild(WordAudioItem item) {
        children.add(item);
    }

    public void setMuted(boolean muted) {
        // The listener is told only on a real change, so setting the same value twice causes no
        // callback.
        if (muted != this.muted) {
            this.muted = muted;
            Checkable listener = getListener();
            if (listener != null)
                listener.setChecked(this.muted);
        }
    }

    public boolean isEnabled(String lang) {
        boolean enabled = true;
        // Local-only words are always enabled; other words need a translation for the language
        // whose state is ENABLE.
        if (!getWordItem().isLocalOnly()) {
            TranslationEntry translation = getDictionary().getTranslations().get(lang);
            enabled = (translation != null) && (translation.getState() == TranslationState.ENABLE);
        }
        return enabled;
    }

    public List<WordAudioItem> getChildren() {
        return children;
    }

    public void removeListener(Checkable listener) {
        // Clears only if this listener is the bound one, so a recycled row cannot detach the word
        // from its new row.
        if (listener.equals(listenerRef.get())) {
            listenerRef = new SoftReference<>(null);
        }
    }

    public boolean isMuted() {
        return muted;
    }

    public Vocab getWordItem() {
        return wordItem;
    }

    protected Checkable getListener() {
        return listenerRef.get();
    }

    public PlaybackState getPlayState() {
        return playState;
    }

    public void play() {
        // NONE signals loading to the row before any file is ready.
        playState = PlaybackState.NONE;
        notifyState(playState);

        // Marks the player as owned by this word, so an asynchronous result that arrives after
        // another item started playing can be recognized and dropped.
        audioSession.getMediaLoader().sourceType = SourceType.VOCAB;
        audioSession.getMediaLoader().sourceId = getWordItem().getId();
        final FileNode wordLoader = getLoader();
        if (wordLoader.hasFile()) {
            playFile(wordLoader.getFile());
        } else {
            audioSession.removeItem(wordItem.getMeaning(), getFileName(), wordLoader, new Callback() {
                @Override
                public void onEvent(MediaFile backAction) {
                    File file = backAction.getFile();
                    // A missing file, or a player now claimed by another source or word, ends this
                    // request as STOPPED without playing.
                    if (file == null
                            || !file.exists()
                            || (audioSession.getMediaLoader().sourceType != SourceType.VOCAB
                            || audioSession.getMediaLoader().sourceId != getWordItem().getId())) {
                        playState = PlaybackState.STOPPED;
                        notifyState(playState);
                        return;
                    }

                    // The fetched file is stored on the loader node so the next play() can skip
                    // the request.
                    wordLoader.setFile(file);
                    playFile(file);
                }
            });
        }
    }

    public void stop() {
        // The state changes here without notifying the listener; the row learns of it through
        // onStopped.
        playState = PlaybackState.STOPPED;
        audioSession.getMediaLoader().stop();
    }

    public CharSequence getMainText() {
        if (mainText == null) {
            buildTexts();
        }
        return mainText;
    }

    public CharSequence getExtraText() {
        // The texts are built by the same pass as the main text, so a null main text triggers that
        // pass here too.
        if (mainText == null) {
            buildTexts();
        }
        return extraText;
    }

    public Placement getPosition() {
        return position;
    }

    public boolean isParent() {
        // The lowest bit of the dictionary state marks a parent word.
        return ((getDictionary().getState() & 1) != 0);
    }
}
