/*
 * Loader given to a ContentItem's map that forwards each load request, together with the map to
 * fill, to the owner's loadParams.
 */
package com.zenvitor.android.model;

import java.util.Map;

class ContentItemListener implements MapLoader {

	ContentItemListener(ContentItem owner) {
		this.owner = owner;
	}

	final ContentItem owner;
	
	@Override
	public void load(Map<Enum, Object> params) {
		owner.loadParams(params);
	}
	
}
