/*
 * Styles the buttons of the pals section, one per AppSection. Each section has a normal and a
 * pressed icon drawable, and bindPalsButton swaps the icon, background and text colour by
 * selection state. Icons are loaded once per section and state, then kept in two maps on the
 * shared INSTANCE.
 */
package com.zenvitor.android.help_classes;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.model.AppSection;

import java.util.HashMap;
import java.util.Map;

public class PalsButtonRenderer {
	public static final PalsButtonRenderer INSTANCE = new PalsButtonRenderer();

	/**
	 * Caches keyed by section, with pressedIcons backing the selected state. They are filled on
	 * first use and never cleared.
	 */
	private Map<AppSection, Bitmap> normalIcons = new HashMap<>();
	private Map<AppSection, Bitmap> pressedIcons = new HashMap<>();

	/**
	 * A miss is decided by containsKey, so a null from the loaders for an unmatched section is
	 * cached too. Selected maps to the pressed drawable; for example a selected FACEBOOK button
	 * loads ic_pals_facebook_pressed once and reuses it afterwards.
	 */
	private Bitmap getPalsIcon(AppSection appSection, boolean selected) {
		Map<AppSection, Bitmap> map = (selected) ? pressedIcons : normalIcons;
		if (!map.containsKey(appSection)) {
			if (selected)
				map.put(appSection, loadPalsPressedIcon(appSection));
			else
				map.put(appSection, loadPalsIcon(appSection));
		}
		return map.get(appSection);
	}

	private Bitmap loadPalsIcon(AppSection appSection) {
		switch (appSection) {
			case HELLO_PAL:
				return ImageUtils.loadResourceBitmap(R.drawable.ic_pals_hello_pal);
			case FACEBOOK:
				return ImageUtils.loadResourceBitmap(R.drawable.ic_pals_facebook);
			case GOOGLE_PLUS:
				return ImageUtils.loadResourceBitmap(R.drawable.ic_pals_google);
			case CONTACTS:
				return ImageUtils.loadResourceBitmap(R.drawable.ic_pals_contacts);
			case SEARCH:
				return ImageUtils.loadResourceBitmap(R.drawable.ic_pals_search);
			default:
				return null;
		}
	}

	/**
	 * Pressed counterpart of loadPalsIcon, covering the same five sections and returning null for
	 * any other.
	 */
	private Bitmap loadPalsPressedIcon(AppSection appSection) {
		switch (appSection) {
			case HELLO_PAL:
				return ImageUtils.loadResourceBitmap(R.drawable.ic_pals_hello_pal_pressed);
			case FACEBOOK:
				return ImageUtils.loadResourceBitmap(R.drawable.ic_pals_facebook_pressed);
			case GOOGLE_PLUS:
				return ImageUtils.loadResourceBitmap(R.drawable.ic_pals_google_pressed);
			case CONTACTS:
				return ImageUtils.loadResourceBitmap(R.drawable.ic_pals_contacts_pressed);
			case SEARCH:
				return ImageUtils.loadResourceBitmap(R.drawable.ic_pals_search_pressed);
			default:
				return null;
		}
	}

	/**
	 * Resolves the display string for each section; an unmatched section gives an empty string.
	 */
	public String getPalsLabel(AppSection section) {
		switch (section) {
			case HELLO_PAL:
				return AppUtils.getContext().getResources().getString(R.string.hello_pal);
			case FACEBOOK:
				return AppUtils.getContext().getResources().getString(R.string.facebook);
			case GOOGLE_PLUS:
				return AppUtils.getContext().getResources().getString(R.string.google_plus);
			case CONTACTS:
				return AppUtils.getContext().getResources().getString(R.string.contacts);
			case SEARCH:
				return AppUtils.getContext().getResources().getString(R.string.search);
			default:
				return "";
		}
	}

	/**
	 * Expects img and txt children. Only the icon, the background (white when selected,
	 * transparent otherwise) and the text colour change here; the label text itself is not set.
	 */
	public void bindPalsButton(AppSection appSection, View view, boolean selected) {
		ImageView btnIcon = (ImageView) view.findViewById(R.id.img);
		btnIcon.setImageBitmap(getPalsIcon(appSection, selected));

		view.setBackgroundColor(AppUtils.getContext().getResources().getColor((selected) ? R.color.lrp_white : android.R.color.transparent));
		TextView txtName = (TextView) view.findViewById(R.id.txt);
		txtName.setTextColor(AppUtils.getContext().getResources().getColor((selected) ? R.color.lrp_gray2 : R.color.lrp_white1));
	}
}
