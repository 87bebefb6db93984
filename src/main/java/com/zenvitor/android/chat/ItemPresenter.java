/*
 * Connects a product to its list row. It registers itself with the product's status at
 * construction, then relays buffering and install-state events to whichever view is bound through
 * a soft reference. It also loads the product icon through a cache and derives the install,
 * uninstall and state values for that row.
 */
package com.zenvitor.android.chat;

import android.graphics.drawable.BitmapDrawable;

import com.zenvitor.android.download.InstallState;
import com.zenvitor.android.help_classes.DrawableCallback;
import com.zenvitor.android.help_classes.PortraitCache;
import com.zenvitor.android.help_classes.config.MediaEndpoint;
import com.zenvitor.android.store.product.ProductInfo;
import com.zenvitor.android.servers.central.CentralServiceClient;
import com.zenvitor.android.servers.central.files.EnabledMediaFile;

import java.lang.ref.SoftReference;

public class ItemPresenter implements MessageReceiver {
	private PortraitCache bitmapLoader;
	private SoftReference<MediaMessageListener> viewRef = new SoftReference<>(null);
	private DrawableCallback drawableListener = new ItemDrawableListener(this);
	private final ProductInfo item;

	public ItemPresenter(ProductInfo item) {
		this.item = item;
		// Registration happens here, so every status change of this product reaches the presenter
		// for its whole lifetime.
		this.item.getStatus().addListener(this);
	}

	protected MediaMessageListener getView() {
		return viewRef.get();
	}

	public ItemPresenter setBitmapLoader(PortraitCache iconLoader) {
		this.bitmapLoader = iconLoader;
		return this;
	}

	@Override
	public void onBufferingUpdate(int position, int progress) {
		final MediaMessageListener viewObj = getView();
		if (viewObj != null)
			viewObj.onBufferingUpdate(position, progress);
	}

	@Override
	public void onMessageReceived(InstallState state) {
		final MediaMessageListener viewObj = getView();
		if (viewObj != null)
			viewObj.onMessageReceived(state);
	}

	public void setView(MediaMessageListener viewObserver) {
		viewRef = new SoftReference<>(viewObserver);
	}

	public BitmapDrawable loadIcon() {
		// setBitmapLoader must be called first; the icon URL is turned into a session URL, and the
		// listener fills the view later if the drawable is not cached yet.
		EnabledMediaFile emf = new EnabledMediaFile(MediaEndpoint.getSessionUrl(item.getIconUrl()));
		return bitmapLoader.getOrLoadDrawable(-1, drawableListener, emf);
	}

	public void clearView(MediaMessageListener viewObserver) {
		if (viewObserver.equals(viewRef.get())) {
			viewRef = new SoftReference<>(null);
		}

	}

	public String getName() {
		return item.getTitle();
	}

	public boolean canInstall() {
		// Only products with an id of zero or less can be installed, and only when the client
		// reports them as connected or pending.
		return item.getId() <= 0 ? CentralServiceClient.isConnectedOrPending(item, true) : false;
	}

	public boolean canUninstall() {
		// Uninstalling, like installing, applies only to ids of zero or less, and then depends on
		// whether the client filters the product.
		return item.getId() <= 0 ? CentralServiceClient.isFiltered(item) : false;
	}

	public boolean isInstalled() {
		return CentralServiceClient.isConnected(item);
	}

	public long getSize() {
		return item.getSize();
	}

	public int getVersion() {
		return item.getSortKey();
	}

	public int getProgress() {
		return item.getStatus().getProgress();
	}

	public InstallState getState() {
		InstallState state = item.getStatus().getState();
		// A positive id means the product is already present, so a status of NONE is reported as
		// INSTALLED.
		return state == InstallState.NONE && item.getId() > 0 ? InstallState.INSTALLED : state;
	}

	public int getId() {
		return item.getId();
	}
}
