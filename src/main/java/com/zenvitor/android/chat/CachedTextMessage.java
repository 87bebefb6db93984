/*
 * Builds and caches styled text for a text chat message, turning the color tags, web links, email
 * addresses and smile tags in its payload into spans.
 */
package com.zenvitor.android.chat;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.Patterns;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.smiles.ColorTagParser;
import com.zenvitor.android.help_classes.smiles.EmailParser;
import com.zenvitor.android.help_classes.smiles.SmileParser;
import com.zenvitor.android.help_classes.smiles.SpanUtils;
import com.zenvitor.android.help_classes.smiles.UrlSpanParser;
import com.zenvitor.android.servers.messages.ChatManager;
import com.zenvitor.android.servers.messages.ChatNode;

public class CachedTextMessage extends CachedMessage<Cacheable>
{
	private CharSequence text;

	public CachedTextMessage(ChatNode message, ChatManager context)
	{
		super(message, context);
	}
	
	/**
	 * Order matters: the color-tag, URL and email passes each take the builder returned by
	 * replaceTags, and the smile pass runs last on that result, with its return value unused,
	 * sized by the text_22 dimension.
	 */
	private static Spannable buildSpannable(CharSequence text, boolean translated) {
		SpannableStringBuilder body = new SpannableStringBuilder(text);
		body = SpanUtils.replaceTags(body, ColorTagParser.TAG_PATTERN, new ColorTagParser());
		body = SpanUtils.replaceTags(body, Patterns.WEB_URL , new UrlSpanParser());
		body = SpanUtils.replaceTags(body, Patterns.EMAIL_ADDRESS , new EmailParser());
		SpanUtils.applySpans(body, SmileParser.SMILE_TAG_PATTERN, new SmileParser(AppUtils.getContext().getResources().getDimensionPixelSize(R.dimen.text_22)));
		// When translated is set, the body gets a prefix of one space carrying the translation
		// icon span, then a second space as a gap.
		if (translated) {
			SpannableStringBuilder builderWithImage = new SpannableStringBuilder();
			builderWithImage.append(" ");
			builderWithImage.setSpan(
					new ImageSpan(AppUtils.getProgramController(), R.drawable.ic_chat_translation, DynamicDrawableSpan.ALIGN_BASELINE),
					0, 
					1, 
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builderWithImage.append(" ");	
			body = builderWithImage.append(body);
		}
		return body;
	}

	public CharSequence getText() {
		// Built once on the first call, always without the translation icon.
		if (text == null) {
			text = buildSpannable(getMessage().getPayload(false).getText(), false);
		}		
		return text;
	}
}
