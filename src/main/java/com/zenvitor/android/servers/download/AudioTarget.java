/*
 * Cache entry for a message's default audio link. The file sits in the session's audio directory
 * under the link's last path segment (FilenameUtils.getName turns "x/y/z" into "z"). Its key
 * "audiomessages" and size code 1 are sent by DownloadTask as upload parameters.
 */
package com.zenvitor.android.servers.download;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.help_classes.cache.CacheEntry;
import com.zenvitor.android.servers.messages.Message;
import com.zenvitor.android.servers.messages.VideoLink;

import org.apache.commons.io.FilenameUtils;

import java.io.File;

final class AudioTarget implements CacheEntry {
	final Message message;
	
	AudioTarget(Message message){
		this.message = message;
	}
	
	@Override
	public File getFile() {
		VideoLink link = message.getPayload(false).getAudios().getDefault();
		return new File(Authorizer.getAudioDir(), FilenameUtils.getName(link.getLink()));
	}
	@Override
	public String getKey() {
		return "audiomessages";
	}
	@Override
	public int getSize() {
		return 1;
	}
}
