/*
 * A TextView whose font comes from an XML attribute. Outside the layout editor, the constructor
 * clears the highlight color and reads the ControlTextView styleable. A non-empty face name is
 * resolved through FontUtils, falling back to ROBOTO_MEDIUM, and applied with setFont.
 */
package com.zenvitor.android.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.FontType;
import com.zenvitor.android.help_classes.FontUtils;
import com.zenvitor.android.help_classes.StringUtils;

public class ControlTextView extends TextView {

	public ControlTextView(Context context) {
		this(context, null);
	}

	public ControlTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ControlTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode()) {
			// A transparent highlight means selected or linked text gets no colored background.
			setHighlightColor(context.getResources().getColor(android.R.color.transparent));
			initAttributes(attrs);
		}
	}

	private void initAttributes(AttributeSet attrs) {
		if (attrs != null) {
			TypedArray appearance = null;
			try {
				Context context = getContext();
				appearance = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ControlTextView, 0, 0);
				// Index 0 of the R.styleable.ControlTextView array holds the font face name. Any
				// failure while reading it is logged, and the default typeface stays.
				String fontFace = appearance.getString(0);
				if (!StringUtils.isEmpty(fontFace) )
					setFont(FontUtils.resolveFontFace(fontFace, FontType.ROBOTO_MEDIUM));
			}
			catch (Exception e) {
				AppLog.log(e);
			}
			finally {
				// Recycling in finally returns the TypedArray even when reading or resolving the
				// font throws.
				if (appearance != null)
					appearance.recycle();
			}
		}
	}

	public void setFont(FontType roboto) {
		// Public, so callers can also switch the font after construction.
		Typeface typeface = FontUtils.getTypeface(roboto);
		setTypeface(typeface);
	}
}
