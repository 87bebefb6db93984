/*
 * Builds a get-started card from a StartScreenItem: it inflates the layout, sets the note's
 * gravity, and waits for the first global layout with a nonzero width. The header and note are
 * then each fitted to two lines. Text formatting first replaces color tags, then applies image
 * emoticon spans.
 */
package com.zenvitor.android.controllers;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.StartScreenItem;
import com.zenvitor.android.help_classes.smiles.ColorTagParser;
import com.zenvitor.android.help_classes.smiles.ImageEmoticonParser;
import com.zenvitor.android.help_classes.smiles.SpanUtils;
import com.zenvitor.android.ui.custom.ControlTextView;

public class GetStartedItemController implements ViewTreeObserver.OnGlobalLayoutListener {

	private static final CharSequence NEW_LINE = "\n";
	private static final CharSequence SPACE = " ";
	private final ColorTagParser smileParser = new ColorTagParser();
	private final ImageEmoticonParser emoticonParser = new ImageEmoticonParser();
	private final StartScreenItem item;
	private final Context context;
	private final View rootView;
	private ControlTextView headerText;
	private ControlTextView noteText;

	public GetStartedItemController(Context context, StartScreenItem item) {
		this.item = item;
		this.context = context;
		rootView = LayoutInflater.from(this.context).inflate(R.layout.layout_get_started_item, null);
		// Text is set only after layout, because getLineCount needs a laid-out width to count
		// wrapped lines.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		initViews();
		applyGravity();
	}

	private CharSequence formatText(String text) {
		SpannableStringBuilder spannable = SpanUtils.replaceTags(new SpannableStringBuilder(text),
				ColorTagParser.TAG_PATTERN, smileParser);
		SpanUtils.applySpans(spannable, ImageEmoticonParser.IMAGE_TAG_PATTERN,
				emoticonParser);
		return spannable;
	}

	// if the text needs more than maxLines lines, line breaks are replaced with spaces
	private void setFittedText(TextView tv, String text, int maxLines) {
		// Allowing one extra line lets getLineCount exceed maxLines; at the limit it could never
		// report overflow. For example, "A\nB\nC" with maxLines 2 counts 3 lines and is shown as
		// "A B C".
		tv.setMaxLines(maxLines + 1);
		tv.setText(formatText(text));
		tv.invalidate();
		if (tv.getLineCount() > maxLines) {
			tv.setText(formatText(text.replace(NEW_LINE, SPACE)));
			tv.invalidate();
		}
		tv.setMaxLines(maxLines);
	}

	private void initViews() {
		headerText = (ControlTextView) rootView.findViewById(R.id.txtHeader);
		noteText = (ControlTextView) rootView.findViewById(R.id.txtNote);
	}

	private void applyGravity() {
		noteText.setGravity(item.getGravity());
	}

	public View getView() {
		return rootView;
	}

	@Override
	public void onGlobalLayout() {
		// Width 0 means no layout yet, so the listener stays registered; after the first sized
		// pass it removes itself and runs only once.
		if (rootView.getWidth() != 0) {
			setFittedText(headerText, item.getHeader(), 2);
			setFittedText(noteText, item.getNote(), 2);
			rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}
	}

}
