package com.zenvitor.android.spans;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zenvitor.android.help_classes.smiles.SpanSpec;
import com.zenvitor.android.lessons.LessonChangeListener;
import com.zenvitor.android.lessons.LessonInfo;
import com.zenvitor.android.lessons.LessonListener;
import com.zenvitor.android.lessons.TranslationCache;
import com.zenvitor.android.lessons.Vocab;
import com.zenvitor.android.model.TextDetail;

/**
 * A "[|word:key|]" link in a phrase. The word is looked up in the vocabulary; the meaning chosen
 * for the key gives the text shown. A click hands the span to the click listener (which offers
 * the meanings); a chosen meaning is stored through the link handler, which clears every span of
 * the same key, and each cleared span tells its change listener.
 */
public class TextSpan extends ClickableSpan implements LessonInfo {
    private final String word;
    private final String key;
    private final SpanSpec spec;
    private String text;
    private LessonListener clickListener;
    private LessonChangeListener longClickListener;
    private TranslationCache linkHandler;

    public TextSpan(String[] values, SpanSpec spec) {
        this.word = values[0];
        this.key = values.length > 1 ? values[1] : values[0];
        this.spec = spec;
        this.text = word;
    }

    public TextSpan setClickListener(LessonListener listener) {
        this.clickListener = listener;
        return this;
    }

    public TextSpan setLongClickListener(LessonChangeListener listener) {
        this.longClickListener = listener;
        return this;
    }

    public void setLinkHandler(TranslationCache handler) {
        this.linkHandler = handler;
    }

    /**
     * Links in a translation take their meaning from the phrase's own handler; the others share
     * the meanings stored for the user.
     */
    public boolean needsTranslation() {
        return spec.getStyle() == TextDetail.TRANSLATION;
    }

    public String getText() {
        return text;
    }

    @Override
    public void onClick(View widget) {
        if (clickListener != null)
            clickListener.onLessonLoaded(this);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(spec.getColor());
        ds.setUnderlineText(false);
    }

    /**
     * The word that is looked up, not the text shown.
     */
    @Override
    public String getTitle() {
        return word;
    }

    @Override
    public void setTitle(String title) {
        this.text = title;
    }

    @Override
    public void addVocab(Vocab vocab) {
        (linkHandler != null ? linkHandler : TranslationCache.shared).invalidate(this, vocab);
    }

    @Override
    public String getSubtitle() {
        return text;
    }

    @Override
    public String getAuthor() {
        return key;
    }

    @Override
    public String getLanguage() {
        return spec.getText();
    }

    @Override
    public TextDetail getFormat() {
        return spec.getStyle();
    }

    @Override
    public void clear() {
        text = word;
        if (longClickListener != null)
            longClickListener.onLessonChanged(this);
    }
}
