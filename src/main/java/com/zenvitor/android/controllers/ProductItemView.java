/*
 * Drives one product row: icon, name, size text, two action buttons and two progress bars whose
 * look follows the product's install state. When the base class binds an item, bindProductData
 * registers this row with the ItemHolder and draws the current state. Each later message redraws
 * from the bound item, each buffering update refreshes the size text, and unbinding unregisters
 * the row. Each show…State method sets the visibility of both buttons and both progress bars, so a
 * state switch needs no reset. The package-level click listeners hold this row and call back into
 * its show methods or its dialog field.
 */
package com.zenvitor.android.controllers;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.ItemHolder;
import com.zenvitor.android.chat.ItemPresenter;
import com.zenvitor.android.chat.Indexed;
import com.zenvitor.android.chat.MediaMessageListener;
import com.zenvitor.android.download.InstallState;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.help_classes.StringUtils;
import com.zenvitor.android.ui.dialogs.PopupDialog;

public class ProductItemView extends BaseItemController implements View.OnClickListener, MediaMessageListener {
	private ImageView avatarView;
	/**
	 * Package-visible so DeleteClickListener can put the product name into its confirmation text.
	 */
	TextView nameView;
	private TextView sizeView;
	private ImageView leftButton;
	private ImageView rightButton;
	private ProgressBar progressBar;
	private ProgressBar deleteProgressBar;
	/**
	 * The three listeners are made once per row and reassigned to buttons as the state changes.
	 */
	private View.OnClickListener installClickListener = new InstallClickListener(this);
	private View.OnClickListener queueClickListener = new QueueClickListener(this);
	private View.OnClickListener deleteClickListener = new DeleteClickListener(this);
	/**
	 * The open delete confirmation, or null; set by DeleteClickListener and cleared by
	 * DeleteDismissListener so only one is shown.
	 */
	PopupDialog dialog;
	/**
	 * Only carried into the copies made by getParentController.
	 */
	private ProductEventListener listener;

	public ProductItemView(Context context) {
		super(context, R.layout.layout_li_product);
	}

	/**
	 * Only the right button shows, as a download button wired to queueClickListener. INVISIBLE
	 * keeps the left button's space so the layout does not shift.
	 */
	private void showNotInstalledState(ItemPresenter item) {
		deleteProgressBar.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		leftButton.setVisibility(View.INVISIBLE);
		leftButton.setOnClickListener(null);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundResource(R.drawable.skin_btn_green);
		rightButton.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_pals_btn_download));
		rightButton.setOnClickListener(queueClickListener);
		sizeView.setTextColor(AppUtils.getContext().getResources().getColor(R.color.lrp_gray3));
		sizeView.setText(String.format("%s MB", StringUtils.formatMegabytes(item.getSize())));
	}

	/**
	 * Called by QueueClickListener and DeleteConfirmListener as well as updateState; only the main
	 * progress bar is visible.
	 */
	final void showInQueueState() {
		deleteProgressBar.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		leftButton.setVisibility(View.INVISIBLE);
		leftButton.setOnClickListener(null);
		rightButton.setVisibility(View.INVISIBLE);
		leftButton.setOnClickListener(null);
		sizeView.setTextColor(AppUtils.getContext().getResources().getColor(R.color.lrp_violet2));
		sizeView.setText(AppUtils.getContext().getString(R.string.in_queue));
	}

	/**
	 * Left becomes a resume button that queues again, right a delete button. The text shows
	 * formatted progress over formatted size in MB, followed by the paused string.
	 */
	final void showPausedState(ItemPresenter item) {
		deleteProgressBar.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setBackgroundResource(R.drawable.skin_btn_orange);
		leftButton.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_pals_btn_downloading));
		leftButton.setOnClickListener(queueClickListener);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundResource(R.drawable.skin_btn_red);
		rightButton.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_pals_btn_cross));
		rightButton.setOnClickListener(deleteClickListener);
		sizeView.setTextColor(AppUtils.getContext().getResources().getColor(R.color.lrp_blue1));
		sizeView.setText(String.format("%s/%s MB %s", StringUtils.formatMegabytes(item.getProgress()),
				StringUtils.formatMegabytes(item.getSize()), AppUtils.getContext().getResources().getString(R.string.paused)));
	}

	/**
	 * The pause button is set up but kept INVISIBLE until onBufferingUpdate sees positive sizes;
	 * the size text is left unchanged.
	 */
	private void showInstallingState(ItemPresenter item) {
		deleteProgressBar.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		rightButton.setVisibility(View.INVISIBLE);
		rightButton.setBackgroundResource(R.drawable.skin_btn_blue);
		rightButton.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_pause));
		rightButton.setOnClickListener(installClickListener);
		leftButton.setVisibility(View.INVISIBLE);
		leftButton.setOnClickListener(null);
		sizeView.setTextColor(AppUtils.getContext().getResources().getColor(R.color.lrp_violet2));
	}

	/**
	 * The left icon only marks the product as downloaded and has no click handler.
	 */
	private void showInstalledState() {
		deleteProgressBar.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setBackground(null);
		leftButton.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_chat_pb_downloaded));
		leftButton.setOnClickListener(null);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundResource(R.drawable.skin_btn_red);
		rightButton.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_pals_btn_cross));
		rightButton.setOnClickListener(deleteClickListener);
		sizeView.setTextColor(AppUtils.getContext().getResources().getColor(R.color.lrp_green1));
		// The size is read from item, so this must only run while an item is bound.
		sizeView.setText(String.format("%s MB", StringUtils.formatMegabytes(((ItemHolder) item).getItem().getSize())));
	}

	/**
	 * Only the delete progress bar shows while the text reads the removing string.
	 */
	private void showUninstallingState() {
		deleteProgressBar.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		leftButton.setVisibility(View.INVISIBLE);
		leftButton.setOnClickListener(null);
		rightButton.setVisibility(View.INVISIBLE);
		leftButton.setOnClickListener(null);
		sizeView.setTextColor(AppUtils.getContext().getResources().getColor(R.color.lrp_gray3));
		sizeView.setText(AppUtils.getContext().getResources().getString(R.string.removing));
	}

	/**
	 * Returns this so the call can be chained after the constructor.
	 */
	public ProductItemView setListener(ProductEventListener listener) {
		this.listener = listener;
		return this;
	}
	
	@Override
	public ViewController getParentController() {
		// Builds a fresh row with the same listener; nothing else about this row is copied.
		ProductItemView ctrl = new ProductItemView(context);
		ctrl.setListener(listener);
		return ctrl;
	}

	@Override
	public void onBufferingUpdate(int bufferedSize, int size) {
		// Updates where either size is zero or below are ignored, so a zero total is never shown.
		if (bufferedSize > 0 && size > 0) {
			sizeView.setText(String.format("%s/%s MB", StringUtils.formatMegabytes(bufferedSize), StringUtils.formatMegabytes(size)));
			// Reveals the pause button that showInstallingState hid, but only while the state is
			// still INSTALLATION.
			if (((ItemHolder) item).getItem().getState() == InstallState.INSTALLATION) {
				rightButton.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onBitmapReady(BitmapDrawable bitmap) {
		avatarView.setImageDrawable(bitmap);
	}

	@Override
	public void onMessageReceived(InstallState state) {
		updateState(((ItemHolder) item).getItem());
	}

	@Override
	protected void onItemBound(Indexed item) {
		bindProductData((ItemHolder) item);
	}

	/**
	 * Chooses one show method per InstallState; any other state leaves the row as it was.
	 */
	public void updateState(ItemPresenter item) {
		InstallState state = item.getState();
		switch (state) {
			case NONE:
				showNotInstalledState(item);
				break;
			case INSTALLATION:
				showInstallingState(item);
				break;
			case PAUSE:
				showPausedState(item);
				break;
			case UNINSTALLING:
				showUninstallingState();
				break;
			case WAIT:
				showInQueueState();
				break;
			case INSTALLED:
				showInstalledState();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onItemUnbound(Indexed item) {
		// Delegates to bindProductItem, which unbinds in the base class and unregisters from the
		// cell.
		bindProductItem((ItemHolder) item);
	}

	@Override
	protected void initViews() {
		super.initViews();

		nameView = (TextView) getView().findViewById(R.id.txtName);
		sizeView = (TextView) getView().findViewById(R.id.txtSize);
		avatarView = (ImageView) getView().findViewById(R.id.imgAva);
		leftButton = (ImageView) getView().findViewById(R.id.btnActionLeft);
		rightButton = (ImageView) getView().findViewById(R.id.btnActionRight);
		progressBar = (ProgressBar) getView().findViewById(R.id.progress);
		deleteProgressBar = (ProgressBar) getView().findViewById(R.id.progressDelete);
	}

	/**
	 * item is read only after the base class has bound the cell. Registering before
	 * updateState lets later messages refresh the state that was just drawn.
	 */
	protected void bindProductData(ItemHolder cell) {
		super.onItemBound(cell);
		cell.register(this);
		ItemPresenter item = ((ItemHolder) this.item).getItem();
		avatarView.setImageDrawable(item.loadIcon());
		nameView.setText(item.getName());
		updateState(item);
	}

	protected void bindProductItem(ItemHolder cell) {
		super.onItemUnbound(cell);
		// A null cell still passes through the base unbind but cannot be unregistered.
		if (cell != null)
			cell.unregister(this);
	}

	@Override
	protected void initListeners() {
		super.initListeners();
	}

	/**
	 * Row clicks are not handled here; each action button has its own listener.
	 */
	@Override
	public void onClick(View v) {
	}

}
