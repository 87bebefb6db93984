/*
 * Shows a picture chat message and loads it in two stages: a preview from the thumbnail URL, or
 * the full image when there is no thumbnail, then a cropped copy of the full image. getDrawable
 * starts the preview through PictureLoadCallback, which passes it to the viewer and, once the file
 * exists, asks for the cropped file. PictureStateListener then reloads the drawable with
 * placeholders enabled and sets imageLoaded, so later callbacks request no further crop. The
 * picture comes from the image set for the client's default language or from the default set, and
 * buffering updates from the bound session are stored and forwarded to the viewer.
 */
package com.zenvitor.android.chat;

import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.zenvitor.android.device.DeviceInfo;
import com.zenvitor.android.help_classes.config.MediaEndpoint;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.DrawableCallback;
import com.zenvitor.android.media.BufferingListener;
import com.zenvitor.android.model.ChatCellType;
import com.zenvitor.android.servers.central.Callback;
import com.zenvitor.android.servers.central.files.CroppedFile;
import com.zenvitor.android.servers.central.files.EnabledMediaFile;
import com.zenvitor.android.servers.central.files.LocalImageFile;
import com.zenvitor.android.servers.messages.ChatManager;
import com.zenvitor.android.servers.messages.ChatSession;
import com.zenvitor.android.servers.messages.ImageSet;
import com.zenvitor.android.servers.messages.ImageSetMap;
import com.zenvitor.android.servers.messages.PermissionFlags;
import com.zenvitor.android.servers.messages.PhraseRecord;

import java.io.File;

public class PictureCell extends SessionMessageItem<BitmapProgressListener> implements ImageSource, BufferingListener{
	/**
	 * Shared with PictureStateListener, which reuses it for the second load.
	 */
	DrawableCallback callback = new PictureLoadCallback(this);
	private MessageStatusResolver helper;
	private Rect cachedSize;
	private Callback loadListener;
	/**
	 * Set by PictureStateListener once the cropped file exists; PictureLoadCallback reads it to
	 * skip a new crop request.
	 */
	boolean imageLoaded;
	/**
	 * Last buffering position; -1 until the first onBufferingUpdate.
	 */
	private int cursorX = -1;
	private int cursorY = -1;
	
	public PictureCell(boolean mine, ChatManager client) {
		super(mine, client);
	}
	
	BitmapDrawable loadDrawable(DrawableCallback callback, boolean canUsePlaceHolder){
		String src = getPictureUrl();
		// An empty URL returns null without calling the client, so the callback never fires.
		return TextUtils.isEmpty(src)? null : getClient().getDefaultIcon(
				callback, 
				new EnabledMediaFile(new LocalImageFile(src))
					.setEnabled(canUsePlaceHolder)
		);
	}
	
	private PhraseRecord getMessageInfo(){
		return getConversation().getInfo();
	}
	
	private ImageSet getCurrentPicture(){
		ImageSetMap pictures = getMessageInfo().getImages();
		ImageSet currentPic = pictures.get(getClient().getDefaultLanguage());
		if (currentPic == null)
			currentPic = pictures.getDefault();
		return currentPic;
	}
	
	private String getPictureUrl(){
		ImageSet pic = getCurrentPicture();
		// Prefers the thumbnail, then the full image, else null.
		return  TextUtils.isEmpty(pic.getImageThumbnail()) ? (TextUtils.isEmpty(pic.getImageFull()) ? null : MediaEndpoint.getLowerCasePathUrl(pic.getImageFull(), false)) : MediaEndpoint.getLowerCasePathUrl(pic.getImageThumbnail(), false);
	}
	
	final Callback getLoadListener() {
		// Created once, so every crop request reports to the same listener.
		if (loadListener == null)
			loadListener = new PictureStateListener(this);
		return loadListener;
	}
	
	@Override
	protected MessageStatusResolver getExtraHolder() {
		if (helper == null)
			helper = new MessageStatusResolver(getConversation());
		return helper;
	}
	
	@Override
	public void reset() {
		super.reset();
		// Dropping the resolver makes the next getExtraHolder build it from the current
		// conversation.
		helper = null;
	}

	@Override
	public BitmapDrawable getDrawable(DrawableCallback callback) {
		return loadDrawable(callback, false);
	}
	
	@Override
	public void onBufferingUpdate(int x, int y) {
		this.cursorX = x;
		this.cursorY = y;
		// Positions are stored even with no viewer; the record's timestamp is refreshed only when
		// a viewer received the update.
		BitmapProgressListener listener = getViewer();
		if (listener != null){
			listener.onProgressChanged(x, y);
			getMessageInfo().setTimestamp(System.nanoTime());
		}
	}
	
	@Override
	public void bind(ChatSession chatSession) {
		super.bind(chatSession);
		// The cast picks the BufferingListener overload of attachMedia, registering this cell for
		// buffering updates after the parent's binding.
		chatSession.attachMedia((BufferingListener) this);
	}
	
	@Override
	public void loadImage(Callback listener) {
		// Uses the same URI and size as getFile, so both refer to the same cropped file.
		String uri = MediaEndpoint.getLowerCasePathUrl(getCurrentPicture().getImageFull(), false);
		getClient().postRequestWith(listener, new CroppedFile(uri, getSize()));
	}
	
	@Override
	public Rect getBounds() {
		try {
			// Gives the full image's stored size unscaled and truncated, e.g. "640.5;480" gives
			// 640x480; an empty or unparsable value gives 50x50.
			String f = getCurrentPicture().getImageFullSize();
			if (TextUtils.isEmpty(f))
				return new Rect(0, 0, 50, 50);
			String val[] = f.split(";");
			return new Rect(0, 0, Float.valueOf(val[0]).intValue(), Float.valueOf(val[1]).intValue());
		} catch (Exception e) {
			AppLog.log(e);
		}
		return new Rect(0, 0, 50, 50);
	}
	
	@Override
	public File getFile() {
		String uri = MediaEndpoint.getLowerCasePathUrl(getCurrentPicture().getImageFull(), false);
		return new CroppedFile(uri, getSize()).getFile();
	}

	@Override
	public ChatCellType getCellType() {
		return isIncoming() ? ChatCellType.PICTURE_LEFT : ChatCellType.PICTURE_RIGHT;
	}

	@Override
	public int getFlags() {
		return PermissionFlags.PICTURE;
	}
	
	public BitmapDrawable getDrawable(){
		return loadDrawable(callback, false);
	}
	
	public Rect getSize(){
		// Uses the thumbnail size, then the full size, then "50;50", scaled by density and cached;
		// reset leaves it in place.
		if (cachedSize == null)
		{
			ImageSet pictures = getCurrentPicture();
			String f = pictures.getImageThumbnailSize();
			if (TextUtils.isEmpty(f))
				f = pictures.getImageFullSize();
			if (TextUtils.isEmpty(f))
				f = "50;50";
			String[] values = f.split(";");
			int width = (int)(DeviceInfo.getDensity() * 150);
			int height = (int)(DeviceInfo.getDensity() * 150);
			// Width is set before height, so a value without ";" such as "120" at density 2 gives
			// width 240 and keeps the default height 300.
			try {
				width  = (int) (DeviceInfo.getDensity() * Float.valueOf(values[0]));
				height = (int) (DeviceInfo.getDensity() * Float.valueOf(values[1]));
			} catch (Exception e) {
				AppLog.log(e);
			}
			cachedSize = new Rect(0, 0, width, height);
		}
		return cachedSize;
	}

	public int getCursorX() {
		return cursorX;
	}

	public int getCursorY() {
		return cursorY;
	}
	
	public void attachListener(){
		// Registers this cell with the client as its ImageSource event sink.
		getClient().setEventSink((ImageSource) this);
	}
	
	public void detachListener(){
		// Sends this cell's message through the client's sendPreparedMessage.
		getClient().sendPreparedMessage(getMessage());
	}
}
