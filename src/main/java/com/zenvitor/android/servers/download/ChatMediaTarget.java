/*
 * Cache entry for a message's default image. The file sits in the session's chat media directory
 * under the last path segment of the full image link. Its key "chatmedia" and size code 2 are sent
 * by DownloadTask as the container name and file type.
 */
package com.zenvitor.android.servers.download;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.help_classes.cache.CacheEntry;
import com.zenvitor.android.servers.messages.ImageSet;
import com.zenvitor.android.servers.messages.Message;

import org.apache.commons.io.FilenameUtils;

import java.io.File;

final class ChatMediaTarget implements CacheEntry {
	final Message message;
	
	ChatMediaTarget(Message message){
		this.message = message;
	}
	
	@Override
	public File getFile() {
		ImageSet image = message.getPayload(false).getImages().getDefault();
		return new File(Authorizer.getChatMediaDir(), FilenameUtils.getName(image.getImageFull()));
	}
	@Override
	public String getKey() {
		return "chatmedia";
	}
	@Override
	public int getSize() {
		return 2;
	}
}
