/*
 * Orders ServerConfig entries by ascending sort key, found by subtracting keys; the stored
 * LanguageLoader is not used in the comparison.
 */
package com.zenvitor.android.help_classes.tasks;

import com.zenvitor.android.servers.web.config.ServerConfig;

import java.util.Comparator;

class PageOrderComparator implements Comparator<ServerConfig> {
	final LanguageLoader cache;
	
	PageOrderComparator(LanguageLoader cache) {
		this.cache = cache;
	}
	
	public int compareOrder(ServerConfig lhs, ServerConfig rhs) {
		return lhs.getSortKey() - rhs.getSortKey();
	}

	@Override
	public int compare(ServerConfig lhs, ServerConfig rhs) {
		return compareOrder(lhs, rhs);
	}
}
