/*
 * Base class for payloads that move a file to and from the server. download fetches a named
 * payload for getType() through the media cache, and sendPayload uploads the subclass's local file
 * with metadata from the abstract getters. Both catch and log exceptions, then return null or
 * false.
 */
package com.zenvitor.android.payload;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.config.MediaEndpoint;
import com.zenvitor.android.network.request.UploadFileRequest;
import com.zenvitor.android.net.response.Response;
import com.zenvitor.android.servers.central.files.MediaFile;
import com.zenvitor.android.servers.central.files.ThumbnailCacheFile;
import com.zenvitor.android.cache.MediaCache;

import java.io.File;

public abstract class PayloadLoader implements Loadable {

	public File download(String name) {
		File tmpFile = null;
		try {
			MediaFile mediaFile = new MediaFile(
				new ThumbnailCacheFile(MediaEndpoint.getPayloadUrl(getType(), name))
			);
			// Once downloadAudio has run, the MediaFile's file is returned; any exception gives
			// null.
			MediaCache.downloadAudio(mediaFile);
			tmpFile = mediaFile.getFile();
		} catch (Exception e) {
			AppLog.log(e);
			tmpFile = null;
		}
		
		return tmpFile;
	}

	private String getWaitValue() {
		return Authorizer.getAccountState().isBusy() ? "2" : "1";
	}
	
	public boolean sendPayload() {
		try {
			File payloadFile = getLocalFile();
			// A null or missing local file means no request is made and the result is false.
			if (payloadFile != null && payloadFile.exists()) {
				UploadFileRequest request = new UploadFileRequest(Authorizer.getSettings().getFileUploadEndpoints().getPayloadPath(), payloadFile, null);
				request.addParam("type", String.valueOf(getType()));
				request.addParam("filename", getFileName());
				request.addParam("wait", getWaitValue());
				request.addParam("previous", getPreviousName());
				request.addParam("user", getUserId());
				Response response = (Response) request.execute();
				return response.isSuccess();
			} 
		} catch (Exception e) {
			AppLog.log(e);
		}
		
		return false;
	}
	
	protected abstract File getLocalFile();
	protected abstract String getFileName();
	protected abstract String getPreviousName();
	protected abstract String getUserId();
}
