/*
 * Renders one phrasebook row from a ParticipantsHeader: name, avatar, language names, a note when
 * the viewer's language is unavailable, and a downloaded badge. getView inflates the row once,
 * tags it with this object and binds the child views. bind can then be called repeatedly to show
 * different items in the same row. The row registers itself with the bound item through addRef,
 * unregisters from the previous one, and swaps in the avatar when onBitmapLoaded is called.
 */
package com.zenvitor.android.controllers;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.LanguageItem;
import com.zenvitor.android.chat.ParticipantsHeader;
import com.zenvitor.android.phrases.Pack;
import com.zenvitor.android.store.product.ProductInfoImpl;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.help_classes.LanguageResolver;
import com.zenvitor.android.servers.web.config.ServerConfig;

import java.util.Map;

public class PhrasebookItemView implements BitmapCallback{

	private Context _context;
	private ImageView _avatarView;
	private TextView _nameView;
	private TextView _languagesView;
	private TextView _noteView;
	private View itemView;
	private ImageView stateView;
	private ParticipantsHeader item;
	/**
	 * Product ids mapped to their product info. Only the keys are used, to check whether each
	 * product of a pack is present.
	 */
	private Map<String, ProductInfoImpl> translations;
    /**
     * The viewer's language, used both for the availability check and for the name shown in the
     * note.
     */
    private ServerConfig languageInfo;

	public PhrasebookItemView(Context context, ServerConfig languageInfo){
		this._context = context;
        this.languageInfo = languageInfo;
	}

	// the pack counts as downloaded only when every product of it has a translation
	private void updateDownloadState(Pack pb) {
		boolean isDownloaded = false;
		// A pack with no products counts as not downloaded, and the badge is hidden.
		if (pb.getProducts().size() > 0){
			isDownloaded = true;
			for (String id : pb.getProducts()) {
				if (!translations.containsKey(id)) {
					isDownloaded = false;
					break;
				}
			}
		}

		if (isDownloaded){
			stateView.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_chat_pb_downloaded));
			stateView.setVisibility(View.VISIBLE);
		}else{
			stateView.setImageDrawable(null);
			stateView.setVisibility(View.GONE);
		}
	}

	private void bindViews(){
		this._avatarView = (ImageView)itemView.findViewById(R.id.imgAva);
		this._nameView = (TextView)itemView.findViewById(R.id.txtName);
		this._languagesView = (TextView)itemView.findViewById(R.id.txtLanguages);
		this.stateView = (ImageView)itemView.findViewById(R.id.imgState);
        this._noteView = (TextView)itemView.findViewById(R.id.txtNote);
	}
	
	public View getView(){
		if (itemView == null){
			LayoutInflater inflater = LayoutInflater.from(_context);
			itemView = inflater.inflate(R.layout.control_phrsebookitem, null);
			// The tag lets code holding only the row view get back to this object.
			itemView.setTag(this);
			bindViews();
		}
		return itemView;
	}
	
	@Override
	public void onBitmapLoaded(BitmapDrawable bitmap) {
		// Requires getView to have run first, since _avatarView is set in bindViews.
		_avatarView.setImageDrawable(bitmap);
	}
	
	public void bind(ParticipantsHeader item, Map<String, ProductInfoImpl> translations) {
		// Drops the registration with the previously bound item before switching, so at most one
		// item holds this row at a time.
		if (this.item != null)
			this.item.removeRef(this);
		
		this.translations = translations;

		this.item = item;
		item.addRef(this);
		
		_nameView.setText(item.getSource().getName());
		// Shows whatever avatar the item has now. onBitmapLoaded may replace it later.
		_avatarView.setImageDrawable(item.getAvatar());
		_languagesView.setText(item.getNamesLine());

        // When the phrasebook lacks the viewer's language, a note names that language; otherwise
        // the note is cleared and hidden.
        if (LanguageResolver.isLanguageAvailable(languageInfo.getShortName(), item.getSource()))
        {
            _noteView.setText("");
            _noteView.setVisibility(View.GONE);
        }else {
            _noteView.setText(String.format(_context.getString(R.string.note_translation_not_available),
                    new LanguageItem(languageInfo, false).getDisplayName()));
            _noteView.setVisibility(View.VISIBLE);
        }

		updateDownloadState(item.getSource());
	}
}
