/*
 * Builds the text lines of a phrase chat cell and steps through them. On first use it gathers an
 * optional audio-link line, the message body and an optional transliteration, then picks the line
 * that matches the step stored in the conversation info. Callers read the current line through
 * getPrimaryText, advance it with isRefreshNeeded and list the lines with getAllTexts.
 * getConversationRef writes the shown depth back as the step, so a later build resumes on the same
 * line. Images load through the client, and the two listener fields pass results to the viewer as
 * a thumbnail or a full bitmap.
 */
package com.zenvitor.android.chat;

import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Patterns;

import com.zenvitor.android.R;
import com.zenvitor.android.device.DeviceInfo;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.BitmapProvider;
import com.zenvitor.android.help_classes.DrawableCallback;
import com.zenvitor.android.help_classes.StringUtils;
import com.zenvitor.android.help_classes.config.MediaEndpoint;
import com.zenvitor.android.help_classes.smiles.AnimatedSmileSpan;
import com.zenvitor.android.help_classes.smiles.ColorTagParser;
import com.zenvitor.android.help_classes.smiles.EmailParser;
import com.zenvitor.android.help_classes.smiles.SmileParser;
import com.zenvitor.android.help_classes.smiles.SpanUtils;
import com.zenvitor.android.help_classes.smiles.UrlSpanParser;
import com.zenvitor.android.model.ChatCellType;
import com.zenvitor.android.model.PlaybackState;
import com.zenvitor.android.servers.central.files.EnabledMediaFile;
import com.zenvitor.android.servers.central.files.ImageCacheFile;
import com.zenvitor.android.servers.messages.ChatManager;
import com.zenvitor.android.servers.messages.ChatSession;
import com.zenvitor.android.servers.messages.ImageSizes;
import com.zenvitor.android.servers.messages.ImageSizesSet;
import com.zenvitor.android.servers.messages.Message;
import com.zenvitor.android.servers.messages.PermissionFlags;
import com.zenvitor.android.servers.messages.PhraseRecord;
import com.zenvitor.android.servers.messages.TranslationEntry;
import com.zenvitor.android.servers.messages.VideoLink;

import java.util.ArrayList;
import java.util.List;

/**
 * Phrase-style chat cell. The text lines form a chain that starts at playingLines. lines points at
 * the line now shown, and isRefreshNeeded moves it forward.
 */
public class MessageCell extends AudioMessageController<ThumbnailListener> implements ItemListView<ThumbnailListener> {
    /**
     * The current line. It stays null until ensureLinesBuilt runs, so it also marks whether the
     * lines have been built.
     */
    private ChainedText lines;
    /**
     * The line the view chose through setSelectedText; it is only read back by getSelectedText.
     */
    private ChainedText pendingLine;
    /**
     * The first line of the chain. It is reported instead of lines while playback is PLAYING.
     */
    private ChainedText playingLines;
    /**
     * Session URL of the chosen icon, handed to the animated span that prefixes lines formatted
     * with dir set.
     */
    private String authorName;

    public MessageCell(boolean isIncoming, ChatManager messaging) {
        super(isIncoming, messaging);
    }

    @Override
    public BitmapProvider getProxy() {
        return getClient();
    }

    @Override
    public boolean canPlay() {
        return getConversation().matchesRank(PermissionFlags.AUDIO_FLAG);
    }

    /**
     * Every public reader calls this first, and the non-null check makes repeat calls return at
     * once. The order of the appends fixes the line order: audio-link line, then body, then
     * transliteration.
     */
    private void ensureLinesBuilt() {
        if (this.lines != null)
            return;
        PhraseRecord phraseRecord = getConversation().getInfo();
        Message message = getMessage();
        String icon = getMessageText(phraseRecord);
        this.authorName = MediaEndpoint.getSessionUrl(icon);
        // The audio-link line is added only when the AUDIO_LINK_FLAG bit is set in the message
        // length value and the selected link is non-empty. Its text is the formatted duration, and
        // its tag is the icon URL that getImageDrawable later loads.
        if ((message.getLength() & PermissionFlags.AUDIO_LINK_FLAG) != 0) {
            VideoLink videoLink = selectMessage(phraseRecord);
            String link = videoLink.getLink();
            if (!TextUtils.isEmpty(link)) {
                ChainedText chained = new ChainedText(formatDuration(videoLink.getDuration()), "");
                chained.setTag(icon);
                appendLine(chained);
            }
        }
        TranslationEntry translation = phraseRecord.getTranslation();
        String lhs = translation.getSource();
        // The body line pairs the formatted body, which gets the leading icon span, with the
        // translation source, which does not.
        appendLine(new ChainedText(formatMessageText(message.getBody(), true), formatMessageText(lhs, false)));
        String translit = translation.getTranslit();
        if (!TextUtils.isEmpty(translit))
            appendLine(new ChainedText(formatMessageText(translit, true), formatMessageText(lhs, false)));
        // Starts at the stored step. For example, step 1 selects the node with depth 1, while step
        // 0 or an unmatched step falls back to the first line.
        this.lines = findLineByIndex(this.playingLines, phraseRecord.getStep());
    }

    private boolean hasStateChanged() {
        // True when the line on screen differs from the step saved in the conversation info.
        return getConversation().getInfo().getStep() != getPrimaryText().getDepth();
    }

    /**
     * Applies colour tags, then web URLs, then e-mail addresses, then smile spans sized to
     * text_22; a null text is treated as empty. With dir set, the result is prefixed by a
     * one-character span carrying authorName and secondaryListener, followed by a space.
     */
    private Spannable formatMessageText(CharSequence text, boolean dir) {
        if (text == null)
            text = "";
        SpannableStringBuilder builder = SpanUtils.replaceTags(SpanUtils.replaceTags(SpanUtils.replaceTags(new SpannableStringBuilder(text),
                ColorTagParser.TAG_PATTERN, new ColorTagParser()),
                Patterns.WEB_URL, new UrlSpanParser()), Patterns.EMAIL_ADDRESS,
                new EmailParser());
        SpanUtils.applySpans(builder, SmileParser.SMILE_TAG_PATTERN, new SmileParser(AppUtils.getContext().getResources().getDimensionPixelSize(R.dimen.text_22)));
        if (dir) {
            SpannableStringBuilder builder1 = new SpannableStringBuilder();
            builder1.append(" ");
            builder1.setSpan(new AnimatedSmileSpan(getClient(), this.authorName, -2, this.secondaryListener).setFrame(-3), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder1.append(" ");
            builder1.append(builder);
            return builder1;
        }
        return builder;
    }

    // Walks the circular list for the line at the given depth; falls back to the start.
    private static ChainedText findLineByIndex(ChainedText chained, int i) {
        // A depth of 0 or less returns the start without walking. The loop stops after one full
        // turn or at a null child, so an unmatched depth also returns the start.
        if (i > 0) {
            ChainedText marker = chained;
            while (marker != null && marker.getChild() != chained) {
                marker = marker.getChild();
                if (i == marker.getDepth())
                    return marker;
            }
        }
        return chained;
    }

    // Lines form a circular list that starts at playingLines.
    private void appendLine(ChainedText chained) {
        // Later calls walk to the node whose child is the head and link the new line after it.
        if (this.lines != null) {
            ChainedText progress = this.playingLines;
            while (progress.getChild() != this.playingLines)
                progress = progress.getChild();
            progress.setChild(chained);
            return;
        }
        // The first call makes the line both the head and the current line, points it at itself
        // and gives it depth 0.
        this.lines = chained;
        this.playingLines = this.lines;
        this.playingLines.setChild(this.playingLines);
        this.playingLines.setDepth(0);
    }

    /**
     * Prefers the 2x URL. It switches to the 1x URL when the 2x one is empty or the device is not
     * high density, but only if a 1x value exists, so the result may still be empty.
     */
    private String getMessageText(PhraseRecord phraseRecord) {
        ImageSizes imageSizes = findContentFor(phraseRecord);
        String url = imageSizes.getTwoX();
        if ((StringUtils.isEmpty(url) || !DeviceInfo.isHighDensity()) && imageSizes.hasOneX()) {
            url = imageSizes.getOneX();
        }
        return url;
    }

    @Override
    public void setSelectedText(ChainedText chained) {
        this.pendingLine = chained;
    }

    /**
     * Uses the icons for the client's default language, or the default set when that language has
     * none.
     */
    protected ImageSizes findContentFor(PhraseRecord phraseRecord) {
        ImageSizesSet localized = phraseRecord.getSmallIcons();
        ImageSizes imageSizes = localized.get(getClient().getDefaultLanguage());
        if (imageSizes == null)
            imageSizes = localized.getDefault();
        return imageSizes;
    }

    @Override
    public boolean isAvatarVisible() {
        // A moved line forces the avatar visible; otherwise the base rule decides.
        return hasStateChanged() ? true : super.isAvatarVisible();
    }

    @Override
    public ChatCellType getCellType() {
        return isIncoming() ? ChatCellType.CELL_ASSEMBLY_LEFT : ChatCellType.CELL_ASSEMBLY_RIGHT;
    }

    @Override
    public int getFlags() {
        return getMessage().getLength();
    }

    @Override
    public ChatSession getConversationRef() {
        ChatSession ref = super.getConversationRef();
        // Saving the step lets a rebuild land on the same line. Any failure here is swallowed, so
        // the reference is still returned.
        try {
            if (isAvatarVisible())
                ref.getInfo().setStep(getPrimaryText().getDepth());
        } catch (Exception ignored) {
        }
        return ref;
    }

    @Override
    public ChainedText getPrimaryText() {
        ensureLinesBuilt();
        // During playback the first line is reported, whatever line is current.
        return getPlayState() == PlaybackState.PLAYING ? this.playingLines : this.lines;
    }

    @Override
    public boolean isRefreshNeeded() {
        ensureLinesBuilt();

        // Advances one node per call and reports true; it returns false only when the current line
        // has no child.
        if (this.lines.hasChild()) {
            this.lines = this.lines.getChild();
            return true;
        }
        return false;
    }

    @Override
    public List<ChainedText> getAllTexts() {
        ensureLinesBuilt();
        List<ChainedText> lines = new ArrayList<ChainedText>();
        // Lists from the current line, not from the head, and stops when the next child is that
        // starting line or is null.
        ChainedText progress = this.lines;
        while (progress != null) {
            lines.add(progress);
            if (progress.getChild() == this.lines)
                break;
            progress = progress.getChild();
        }
        return lines;
    }

    @Override
    public ChainedText getSelectedText() {
        return this.pendingLine;
    }

    @Override
    public BitmapDrawable getImageDrawable() {
        ensureLinesBuilt();
        ChainedText message = getPrimaryText();
        // Lines without a tag have no image. The load reports through primaryListener, which hands
        // the drawable to the viewer as a thumbnail.
        if (!message.hasTag())
            return null;
        return getClient().getDefaultIcon(this.primaryListener, new EnabledMediaFile(new ImageCacheFile(MediaEndpoint.getSessionUrl(message.getTag()))));
    }

    @Override
    public boolean isLastItem() {
        ensureLinesBuilt();
        // True when the head has no child or links only to itself, that is, when there is a single
        // line.
        return !this.playingLines.hasChild() || this.playingLines.getChild() == this.playingLines;
    }

    /**
     * Created with the cell and reused by every load, so each callback reaches whatever viewer is
     * attached when the image arrives.
     */
    private DrawableCallback primaryListener = new PrimaryImageListener(this);
    private DrawableCallback secondaryListener = new SecondaryImageListener(this);
}
