/*
 * Holds privacy option lists and server configuration lists. copyTo merges this instance into
 * another by reference, copying only the fields that are non-null. A partial load therefore keeps
 * whatever the target already holds; for example, if only ageGroups is set, the target's
 * lastSeenGroups stays. A null target is ignored.
 */
package com.zenvitor.android.loaders;

import com.zenvitor.android.servers.web.config.LanguageOption;
import com.zenvitor.android.servers.web.config.ServerConfig;
import com.zenvitor.android.servers.web.config.ServerInfo;

import java.util.List;

public class PrivacyData {
	public List<LanguageOption> ageGroups;
	public List<LanguageOption> lastSeenGroups;
	public List<ServerConfig> serverConfigs;
	public List<ServerInfo> serverInfos;
	
	
	
	public void copyTo(PrivacyData privacyData) {
		if (privacyData == null)
			return;
		if (ageGroups != null)
			privacyData.ageGroups = ageGroups;
		if (lastSeenGroups != null)
			privacyData.lastSeenGroups = lastSeenGroups;
		if (serverConfigs != null)
			privacyData.serverConfigs = serverConfigs;
		if (serverInfos != null)
			privacyData.serverInfos = serverInfos;
	}
}
