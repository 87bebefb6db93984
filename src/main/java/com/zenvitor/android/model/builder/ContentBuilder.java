/*
 * Wraps a CategorizedItem in the ContentItem subclass chosen by its sync type, and returns null
 * for null input.
 */
package com.zenvitor.android.model.builder;

import com.zenvitor.android.model.CategorizedItem;
import com.zenvitor.android.model.CategoryNode;
import com.zenvitor.android.model.Content;
import com.zenvitor.android.model.ContentItem;
import com.zenvitor.android.model.LicenseItem;
import com.zenvitor.android.model.VersionItem;

public class ContentBuilder extends Builder<CategorizedItem, ContentItem> {

	public ContentItem build(CategorizedItem item) {
		ContentItem obj = null;
		if (item == null)
			return obj;

		// For example, CHILD_PROFILE yields a CategoryNode. Any sync type without a case falls
		// back to a plain ContentItem.
		switch (item.getSyncType()) {
			case VERSION:
				obj = new VersionItem(item);
				break;
			case CONTENT_VERSION:
				obj = new Content(item);
				break;
			case LICENSE:
				obj = new LicenseItem(item);
				break;
			case CHILD_PROFILE:
				obj = new CategoryNode(item);
				break;
			default:
				obj = new ContentItem(item);
				break;
		}
		return obj;
	}
}
