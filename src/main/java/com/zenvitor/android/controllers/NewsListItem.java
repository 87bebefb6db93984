/*
 * Row controller for a news entry backed by an ImageRequest. Binding fills the title, date text,
 * image, new badge and more label, and registers this row with the item through setBitmap.
 * Unbinding calls clearBitmap with this row. The title is styled from the source's type and header
 * colour. Only rows whose body type is LINK or YES become clickable. getParentController hands out
 * a fresh row with the same listener.
 */
package com.zenvitor.android.controllers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.ImageRequest;
import com.zenvitor.android.chat.Indexed;
import com.zenvitor.android.help_classes.HelpBodyType;
import com.zenvitor.android.help_classes.HelpItemType;
import com.zenvitor.android.servers.messages.BitmapCallback;

public class NewsListItem extends BaseItemController implements BitmapCallback {

    private TextView titleText;
    private ImageView image;
    private View newBadge;
    private TextView dateText;
    private View moreLabel;
    /**
     * Public and read at click time by NewsClickListener, so replacing it also changes where
     * already-bound rows report clicks.
     */
    public NewsItemListener listener;
    private View imageBackground;

    public NewsListItem(Context context) {
        super(context, R.layout.layout_li_news);
    }

    /**
     * Bold for IMPORTANT, underline for UPDATE, and no extra style for any other type. The header
     * colour is then applied across the whole text in every case.
     */
    private CharSequence buildTitle(ImageRequest item) {
        String text = item.getSource().getSimpleHeader();
        Spannable sb = new SpannableString(text);
        if (item.getSource().getType() == HelpItemType.IMPORTANT) {
            sb.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (item.getSource().getType() == HelpItemType.UPDATE) {
            sb.setSpan(new UnderlineSpan(), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Color.parseColor throws IllegalArgumentException on an unparseable colour string. That
        // aborts bindNews after the other views have already been set.
        sb.setSpan(new ForegroundColorSpan(Color.parseColor(item.getSource().getColorHeader())), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    public NewsListItem setListener(NewsItemListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onBitmapLoaded(BitmapDrawable drawable) {
        this.image.setImageDrawable(drawable);
    }

    /**
     * Unbinding routes through unbindNews, which unregisters this row from the item's bitmap
     * delivery.
     */
    @Override
    protected void onItemUnbound(Indexed item) {
        unbindNews((ImageRequest) item);
    }

    protected void unbindNews(ImageRequest item) {
        super.onItemUnbound(item);
        // With a null item only the base unbind runs, and no bitmap registration is cleared.
        if (item != null)
            item.clearBitmap(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleText = (TextView) getView().findViewById(R.id.txtNews);
        imageBackground = getView().findViewById(R.id.pnlBackImg);
        image = (ImageView) getView().findViewById(R.id.imgNews);
        newBadge = getView().findViewById(R.id.imgBadgeNew);
        moreLabel = getView().findViewById(R.id.txtMore);
        dateText = (TextView) getView().findViewById(R.id.txtDate);
    }

    @Override
    protected void onItemBound(Indexed item) {
        bindNews((ImageRequest) item);
    }

    protected void bindNews(ImageRequest item) {
        super.onItemBound(item);
        // Registered before the current drawable is shown, and paired with clearBitmap(this) in
        // unbindNews.
        item.setBitmap(this);
        // Without a source only the background panel is hidden. The image view keeps whatever
        // drawable an earlier item left in it.
        if (item.hasSource()) {
            this.imageBackground.setVisibility(View.VISIBLE);
            this.image.setImageDrawable(item.getDrawable());
        } else {
            this.imageBackground.setVisibility(View.GONE);
        }
        this.newBadge.setVisibility(item.isCircular() ? View.VISIBLE : View.GONE);
        this.dateText.setText(item.getSource().getText());
        HelpBodyType bodyType = item.getSource().getBodyType();
        // LINK and YES bodies get the more label and a row click handler. Every other type sets
        // the handler to null, so a reused row does not keep the click behaviour of a previous
        // item.
        if (bodyType == HelpBodyType.LINK || bodyType == HelpBodyType.YES) {
            this.moreLabel.setVisibility(View.VISIBLE);
            getView().setOnClickListener(new NewsClickListener(this));
        } else {
            this.moreLabel.setVisibility(View.GONE);
            getView().setOnClickListener(null);
        }
        this.titleText.setText(buildTitle(item));
    }

    @Override
    public ViewController getParentController() {
        // Fresh unbound row that carries over only the listener.
        NewsListItem copy = new NewsListItem(this.context);
        copy.setListener(this.listener);
        return copy;
    }
}
