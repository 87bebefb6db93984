/*
 * A text chat item that lazily resolves its display text and builds a styled copy with tag, link,
 * e-mail and smile spans. The text comes from the localized payload strings when the LOCALIZED
 * flag matches, otherwise from the message body, and it is then cached. A translation is created
 * from the conversation info on demand when the AUDIO flag matches, or it can be set from outside.
 * Setting it clears the styled caches and pushes the new text to the viewer. The cell type depends
 * on direction and on whether a translation exists.
 */
package com.zenvitor.android.chat;

import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Patterns;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.smiles.SmileParser;
import com.zenvitor.android.help_classes.smiles.SmileyMessage;
import com.zenvitor.android.help_classes.smiles.SpanUtils;
import com.zenvitor.android.help_classes.smiles.ColorTagParser;
import com.zenvitor.android.help_classes.smiles.EmailParser;
import com.zenvitor.android.help_classes.smiles.EmoticonTextReplacer;
import com.zenvitor.android.help_classes.smiles.UrlSpanParser;
import com.zenvitor.android.model.ChatCellType;
import com.zenvitor.android.servers.messages.ChatManager;
import com.zenvitor.android.servers.messages.PermissionFlags;
import com.zenvitor.android.servers.messages.StringSettings;
import com.zenvitor.android.servers.messages.TranslationEntry;

import java.util.ArrayList;
import java.util.List;

public class TextMessage extends SessionMessageItem<TextResultListener> {
    private String text;
    private CharSequence spanned;
    private CharSequence translated;
    private TextHolder translation;
    private SmileyMessage smileCache;

    public TextMessage(boolean z, ChatManager messaging) {
        super(z, messaging);
    }

    /**
     * This flag decides, in opposite senses, whether the original text or the translated text gets
     * the leading translation icon.
     */
    final boolean hasAudioFlag() {
        return getConversation().matchesRank(PermissionFlags.AUDIO_FLAG);
    }

    /**
     * Applies colour tags, then URLs, then e-mails, then smile spans of the given pixel width.
     * With dir set, a one-character image span and a space are put in front.
     */
    private static Spannable buildSpannable(CharSequence text, boolean dir, int width) {
        SpannableStringBuilder builder = SpanUtils.replaceTags(SpanUtils.replaceTags(SpanUtils.replaceTags(new SpannableStringBuilder(text),
                ColorTagParser.TAG_PATTERN, new ColorTagParser()),
                Patterns.WEB_URL, new UrlSpanParser()), Patterns.EMAIL_ADDRESS,
                new EmailParser());
        SpanUtils.applySpans(builder, SmileParser.SMILE_TAG_PATTERN, new SmileParser(width));
        if (dir) {
            SpannableStringBuilder builder1 = new SpannableStringBuilder();
            builder1.append(" ");
            builder1.setSpan(new ImageSpan(AppUtils.getProgramController(), R.drawable.ic_chat_translation, ImageSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder1.append(" ");
            builder1.append(builder);
            return builder1;
        }
        return builder;
    }

    static Spannable buildSpanned(CharSequence text, boolean dir) {
        Resources resources = AppUtils.getContext().getResources();
        return buildSpannable(text, dir, resources.getDimensionPixelSize(R.dimen.text_22));
    }

    private String getText() {
        // Cached after the first resolve. Localized text prefers the client's default language,
        // then the settings' own value, then the message body.
        if (text == null) {
            String smileText = null;
            if (hasSmileFlag()) {
                StringSettings settings = getConversation().getPayload(false).getTexts();
                smileText = settings.get(getClient().getDefaultLanguage());
                if (smileText == null)
                    smileText = settings.getValue();
            }
            if (smileText == null)
                smileText = getMessage().getBody();
            text = smileText;
        }
        return text;
    }

    private TextHolder getTranslationState() {
        // Built lazily, and only while the AUDIO flag matches. Going through setTranslation also
        // attaches the span callback and notifies the viewer.
        if (translation == null && hasAudioFlag()) {
            TranslationEntry translation = getConversation().getInfo().getTranslation();
            setTranslation(new TextHolder(translation.getTo()).setText(translation.getSource()));
        }
        return translation;
    }

    private boolean hasSmileFlag() {
        return getConversation().matchesRank(PermissionFlags.LOCALIZED_FLAG);
    }

    public CharSequence getSpanned(int maxlen) {
        // The cache is shared with getPlainSpanned, so maxlen counts only on the call that builds
        // it. Later calls return that first result whatever width they pass.
        if (spanned == null)
            spanned = buildSpannable(getText(), hasAudioFlag(), maxlen);
        return spanned;
    }

    public void setTranslation(TextHolder translation) {
        // Both caches are cleared so that the next read rebuilds them.
        spanned = null;
        translated = null;
        if (translation != null)
            translation.setSmileSet(new TextSmileCallback(this));
        this.translation = translation;
        TextResultListener resultListener = getViewer();
        if (resultListener != null)
            resultListener.onTextReady(translation == null ? "" : translation.getSpannedText());
    }

    public void setTranslatedText(CharSequence text) {
        translated = text;
    }

    public SmileyMessage getSmileSpan() {
        if (smileCache == null) {
            smileCache = new SmileyMessage(getText(), SmileParser.SMILE_TAG_PATTERN);
        }
        return smileCache;
    }

    public CharSequence getPlainSpanned() {
        if (spanned == null)
            spanned = buildSpanned(getText(), hasAudioFlag());
        return spanned;
    }

    @Override
    public ChatCellType getCellType() {
        return hasTranslation() ? (isIncoming() ? ChatCellType.TRANSLATION_LEFT : ChatCellType.TRANSLATION_RIGHT) : (isIncoming() ? ChatCellType.TEXT_LEFT : ChatCellType.TEXT_RIGHT);
    }

    @Override
    public int getFlags() {
        return PermissionFlags.TEXT_KIND;
    }

    public CharSequence getTranslationText() {
        return hasTranslation() ? getTranslationState().getSpannedText() : "";
    }

    public boolean hasTranslation() {
        return getTranslationState() != null;
    }

    /**
     * Returns null when there is no translation; otherwise it returns the holder's isEmpty result.
     */
    public Boolean isTranslationRead() {return hasTranslation() ? getTranslationState().isEmpty() : null;}

    /**
     * Holds one entry, or two when a translation exists, with the translation after the original.
     */
    public List<CharSequence> getTextLines() {
        List<CharSequence> lines = new ArrayList<CharSequence>(2);
        lines.add(getPlainSpanned());
        if (hasTranslation())
            lines.add(getTranslationState().getSpannedText());
        return lines;
    }

    public CharSequence getTranslatedText(){
        return translated;
    }

    public String getOriginalHtml() {
        // Works on the conversation's source body, not on the resolved text, so localized text is
        // not used here.
        return SpanUtils.replaceAll(SmileParser.SMILE_TAG_PATTERN, getConversation().getSource().getBody(), EmoticonTextReplacer.instance);
    }

    public String getTranslationHtml() {
        // Reads the field directly, after hasTranslation has created it if needed.
        return hasTranslation() ? SpanUtils.replaceAll(SmileParser.SMILE_TAG_PATTERN, translation.getText(), EmoticonTextReplacer.instance) : "";
    }

    public String getTranslationSource() {
        return hasTranslation() ? getTranslationState().getKey() : "";
    }
}
