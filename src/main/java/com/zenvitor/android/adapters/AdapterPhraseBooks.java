/*
 * Shows phrasebooks ordered by recorded usage, each row drawn by a PhrasebookItemView together
 * with a product map loaded from the database. setPhraseBooks wires every phrasebook to a shared
 * image cache, and each notifyDataSetChanged re-sorts the list with the usage tracker. The product
 * map is cached until refresh clears it, so it is rebuilt at most once per refresh.
 */
package com.zenvitor.android.adapters;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.ParticipantsHeader;
import com.zenvitor.android.controllers.PhrasebookItemView;
import com.zenvitor.android.database.tables.ProductDao;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.help_classes.PortraitCache;
import com.zenvitor.android.servers.phrasebook.PhraseUsageTracker;
import com.zenvitor.android.servers.web.config.ServerConfig;
import com.zenvitor.android.store.product.ProductInfoImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterPhraseBooks extends BaseAdapter{
	private final PortraitCache imageCache = new PortraitCache();
	private List<ParticipantsHeader> phraseBooks = new ArrayList<ParticipantsHeader>();
	private final Context context;	
	private ServerConfig user;
	private final LayoutInflater inflater;
	private Map<String, ProductInfoImpl> productInfos;
	private PhraseUsageTracker comparator;
	
	public AdapterPhraseBooks(Context context, ServerConfig user) {
		this.context = context;
		this.user = user;
		this.inflater = LayoutInflater.from(this.context);
		// The placeholder is registered in the cache as the default drawable under key -1.
		this.imageCache.putDefaultDrawable(-1, new BitmapDrawable(context.getResources(), ImageUtils.loadResourceBitmap(R.drawable.ic_placeholder_phrasebook)));
		comparator = new PhraseUsageTracker(context);
	}
	
	public PortraitCache getImageCache() {
		return imageCache;
	}
	
	public ParticipantsHeader getPhraseBook(int position) {
		return phraseBooks.size() > position ? phraseBooks.get(position) : null;
	}
	
	public void recordUsage(ParticipantsHeader phraseBook) {
		comparator.recordUsage(phraseBook);
		notifyDataSetChanged();
	}
	
	/**
	 * The adapter refills its own list, so the caller's list object is not kept.
	 */
	public void setPhraseBooks(List<ParticipantsHeader> phraseBooks) {
		this.phraseBooks.clear();
		for(ParticipantsHeader phraseBook : phraseBooks) {
			phraseBook.setImageLoader(imageCache);
			// getAvatar is called once per phrasebook right after its loader is set, before the
			// book is added.
			phraseBook.getAvatar();
		}
		this.phraseBooks.addAll(phraseBooks);
		refresh();
	}
	
	public ServerConfig getUser() {
		return user;
	}
	
	public List<ParticipantsHeader> getPhraseBooks () {
		return phraseBooks;
	}

	public void refresh() {
		productInfos = null;
		notifyDataSetChanged();
	}
	
	/**
	 * Builds a map keyed by product id from every stored product; if two share an id, the later
	 * one in findAll's order wins.
	 */
	public Map<String, ProductInfoImpl> getDictionaries() {
		if(productInfos == null) {
			productInfos = new HashMap<String, ProductInfoImpl>();
			ProductDao dd = new ProductDao();
			List<ProductInfoImpl> ProductInfos = dd.findAll();
			for(ProductInfoImpl productInfo : ProductInfos)
				productInfos.put(productInfo.getProductId(), productInfo);
		}
		return productInfos;
	}
	
	@Override
	public int getCount() {
		return phraseBooks.size();
	}

	@Override
	public Object getItem(int position) {
		return getPhraseBook(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewgroup) {
		// get is used directly here, so the position must lie within the list.
		ParticipantsHeader phraseBookExtra = phraseBooks.get(position);
		
		
		View rowView = convertView;
		PhrasebookItemView phraseBookItemView;
		if (rowView == null ) {
			phraseBookItemView = new PhrasebookItemView(this.context, this.user);
			rowView = phraseBookItemView.getView();
		}
		else {
			phraseBookItemView = (PhrasebookItemView) rowView.getTag();
		}
			
		phraseBookItemView.bind(phraseBookExtra, getDictionaries());

		
			
		return rowView;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();		
		// Sorting ascending with the tracker and then reversing gives descending order. Example:
		// keys 3, 9, 5 sort to 3, 5, 9 and reverse to 9, 5, 3. The reorder follows the super call
		// on every notify, including those from refresh and recordUsage.
		Collections.sort(phraseBooks, comparator);
		Collections.reverse(phraseBooks);		
	}
}
