/*
 * An ObjectParser that turns an image tag into a DrawableImageSpan of the matching EmojiRegistry
 * emoji at a fixed pixel size, or returns null when no emoji has that tag.
 */
package com.zenvitor.android.help_classes.smiles;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.spans.DrawableImageSpan;

import java.util.regex.Pattern;

public class ImageEmoticonParser implements ObjectParser {
    /**
     * Matches "<I#", three digits and ">" in either case.
     */
    public static final Pattern IMAGE_TAG_PATTERN = Pattern.compile("\\<I\\#\\d{3}\\>", Pattern.CASE_INSENSITIVE);

    private final int imageSize;

    public ImageEmoticonParser(){
        // Uses getDimensionPixelOffset, which truncates, while SmileParser uses
        // getDimensionPixelSize.
        this(AppUtils.getContext().getResources().getDimensionPixelOffset(R.dimen.text_18));
    }

    public ImageEmoticonParser(int imageSize){
        this.imageSize = imageSize;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public Object parse(String value) {
        Object span = null;
        // The pattern ignores case but findByTag does not, so "<I#001>" matches the pattern yet
        // finds only the lowercase registered tag "<i#001>", and in that case no span is made.
        Emoji emoji = EmojiRegistry.instance.findByTag(value);
        if (emoji != null)
            span = new DrawableImageSpan(emoji.getDrawable(AppUtils.getContext(), imageSize));
        return span;
    }

}
