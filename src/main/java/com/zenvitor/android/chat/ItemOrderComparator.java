/*
 * Sorts server configs ascending by sort key, comparing them as the difference of the two keys.
 */
package com.zenvitor.android.chat;

import com.zenvitor.android.servers.web.config.ServerConfig;

import java.util.Comparator;

final class ItemOrderComparator implements Comparator<ServerConfig>
{
	public int compare(ServerConfig lhs, ServerConfig rhs)
	{
		return lhs.getSortKey() - rhs.getSortKey();
	}
}
