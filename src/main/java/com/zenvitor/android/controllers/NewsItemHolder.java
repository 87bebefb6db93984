/*
 * Shows one news or tutorial entry as a row with a date, a styled headline, an optional image and
 * a "more" marker. getView inflates the layout once and looks up the child views. bindItem then
 * fills those views from a Tutorial, so getView must have run before it. The holder registers
 * itself with the bound Tutorial as its BitmapCallback, so an image that arrives later comes in
 * through onBitmapLoaded.
 */
package com.zenvitor.android.controllers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.tutorials.BodyType;
import com.zenvitor.android.tutorials.ContentItem;
import com.zenvitor.android.tutorials.NoticeType;
import com.zenvitor.android.tutorials.Tutorial;
import com.zenvitor.android.servers.messages.BitmapCallback;

public class NewsItemHolder extends ItemViewHolder implements BitmapCallback {
    /**
     * Package-visible because TutorialNewsClickListener receives this holder.
     */
    TutorialNewsListener listener;
	Tutorial newsItem;
	private TextView dateView;
	private TextView newsView;
	private ImageView newsImage;
	private View moreView;
	private View backgroundImage;
	private Context context;
	private View rootView;

    public NewsItemHolder(Context context, TutorialNewsListener listener) {
		this.context = context;
        this.listener = listener;
    }

    /**
     * IMPORTANT headlines are bold, UPDATE headlines underlined, and other kinds plain. Every kind
     * also gets the item's color, parsed by Color.parseColor from a string such as "#FF0000". All
     * spans cover the whole header.
     */
    private CharSequence buildNewsText(Tutorial news) {
        String text = news.getSimpleHeader();
        Spannable sb = new SpannableString(text);
        if (newsItem.getKind() == NoticeType.IMPORTANT)
            sb.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        else if (newsItem.getKind() == NoticeType.UPDATE)
            sb.setSpan(new UnderlineSpan(), 0, text.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(Color.parseColor(newsItem.getColor())), 0, text.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

	private void findViews() {
		newsView = (TextView)getView().findViewById(R.id.txtNews);
		backgroundImage = getView().findViewById(R.id.pnlBackImg);
		newsImage = (ImageView)getView().findViewById(R.id.imgNews);
		moreView = getView().findViewById(R.id.txtMore);
		dateView = (TextView)getView().findViewById(R.id.txtDate);
	}

	@Override
	public View getView() {
		if(rootView == null) {
			rootView = LayoutInflater.from(context).inflate(R.layout.layout_tutorial, null);
			// The tag lets code that holds only the view get back to this holder.
			rootView.setTag(this);
			findViews();
		}
		return rootView;
	}

	@Override
	public void onBitmapLoaded(BitmapDrawable bmp) {
		newsImage.setImageDrawable(bmp);
	}

	@Override
	public void bindItem(ContentItem item, int position) {
		// Rows are reused, so the previous item drops this holder as its image callback before the
		// new item takes it.
		if(newsItem != null){
			newsItem.releaseImage(this);
		}
		newsItem = (Tutorial)item;
		newsItem.setImage(this);

		// The thumbnail shows at once; a bitmap later delivered to onBitmapLoaded replaces it.
		if(newsItem.hasImage()){
			backgroundImage.setVisibility(View.VISIBLE);
			newsImage.setImageDrawable(newsItem.getThumbnail());
		}
		else
			backgroundImage.setVisibility(View.GONE);

		dateView.setText(newsItem.getDateText());
		BodyType bodyType = newsItem.getHasBody();
		// Only items with a body or a link show the "more" marker and respond to taps. Other items
		// clear the click listener, so a reused row does not keep the old one.
		if (bodyType == BodyType.LINK || bodyType == BodyType.YES) {
			moreView.setVisibility(View.VISIBLE);
            getView().setOnClickListener(new TutorialNewsClickListener(this));
		} else {
			moreView.setVisibility(View.GONE);
            getView().setOnClickListener(null);
		}
		newsView.setText(buildNewsText(newsItem));
	}

}
