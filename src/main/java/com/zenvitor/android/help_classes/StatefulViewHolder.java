/*
 * Gives a row view touch and selection feedback by swapping its background colour, text colour and
 * image. It looks up the optional child views with ids txt and img once. applyNormalStyle and
 * applyTouchedStyle then pick one of four style sets from the selected flag and the touch state.
 * Colours are resource ids resolved through the context, and a null entry leaves that property as
 * it is. Selection only takes effect after setSelectedStyles has been called.
 */
package com.zenvitor.android.help_classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvitor.android.R;

public class StatefulViewHolder implements TouchStateListener {
    private final Context context;
    private final View.OnClickListener clickListener;
    private final View view;
    /**
     * Resource ids, not colour values; each is passed to getResources().getColor.
     */
    private Integer normalBackgroundColor = null;
    private Integer touchedBackgroundColor = null;
    private Bitmap normalBitmap = null;
    private Bitmap touchedBitmap = null;
    private Integer selectedNormalBackgroundColor = null;
    private Integer selectedTouchedBackgroundColor = null;
    private Integer selectedNormalTextColor = null;
    private Integer selectedTouchedTextColor = null;
    private Bitmap selectedNormalBitmap = null;
    private Bitmap selectedTouchedBitmap = null;
    private Integer normalTextColor = null;
    private Integer touchedTextColor = null;
    /**
     * Set only by setSelectedStyles; until then setSelected ignores its argument and the selected
     * style set is never used.
     */
    private boolean hasSelectionStyle = false;
    private boolean selected = false;
    private TextView textView = null;
    private ImageView imageView = null;

    public StatefulViewHolder(Context context, View view, View.OnClickListener clickListener) {
        this.context = context;
        this.view = view;
        this.clickListener = clickListener;
        // Either child may be missing or of another type; then its field stays null and its
        // styling is skipped.
        View presenter = this.view.findViewById(R.id.txt);
        if (presenter != null && presenter instanceof TextView) {
            textView = (TextView) presenter;
        }
        presenter = this.view.findViewById(R.id.img);
        if (presenter != null && presenter instanceof ImageView) {
            imageView = (ImageView) presenter;
        }
    }

    /**
     * A tap first notifies the click listener with the tapped view, then marks this holder
     * selected, which restyles it if a selection style exists.
     */
    @Override
    public void bindView(View view) {
        if (clickListener != null)
            clickListener.onClick(view);
        this.setSelected(true);
    }

    @Override
    public void setState(TouchState state) {
        // With a selection style, the normal look is reapplied 50 ms later through the view's
        // queue instead of immediately; any state other than NORMAL or TOUCHED changes nothing.
        if (state == TouchState.NORMAL) {
            if (this.hasSelectionStyle) {
                view.postDelayed(new RefreshRunnable(this), 50);
            } else {
                applyNormalStyle();
            }
        } else if (state == TouchState.TOUCHED) {
            applyTouchedStyle();
        }
    }

    private void applyTouchedStyle() {
        // Example: a selected holder whose selectedTouchedBackgroundColor is null keeps its
        // current background rather than falling back to touchedBackgroundColor.
        Integer color = this.selected ? this.selectedTouchedBackgroundColor : this.touchedBackgroundColor;
        if (color != null)
            this.view.setBackgroundColor(this.context.getResources().getColor(color));
        if (this.textView != null) {
            Integer textColor = this.selected ? this.selectedTouchedTextColor : this.touchedTextColor;
            if (textColor != null)
                this.textView.setTextColor(this.context.getResources().getColor(textColor));
        }
        if (this.imageView != null) {
            Bitmap bitmap = this.selected ? this.selectedTouchedBitmap : this.touchedBitmap;
            if (bitmap != null)
                this.imageView.setImageBitmap(bitmap);
        }
    }

    final void applyNormalStyle() {
        Integer color = this.selected ? this.selectedNormalBackgroundColor : this.normalBackgroundColor;
        if (color != null)
            this.view.setBackgroundColor(this.context.getResources().getColor(color));
        if (this.textView != null) {
            Integer colorText = this.selected ? this.selectedNormalTextColor : this.normalTextColor;
            if (colorText != null)
                this.textView.setTextColor(this.context.getResources().getColor(colorText));
        }
        if (this.imageView != null) {
            Bitmap bitmap = this.selected ? this.selectedNormalBitmap : this.normalBitmap;
            if (bitmap != null)
                this.imageView.setImageBitmap(bitmap);
        }
    }

    public void setColors(Integer normalColor, Integer touchedColor) {
        this.normalBackgroundColor = normalColor;
        this.touchedBackgroundColor = touchedColor;
        this.applyNormalStyle();
    }

    /**
     * Text colours are stored after setColors has already applied the normal style, so they show
     * from the next style change.
     */
    public void setColorsWithText(Integer normalColor, Integer touchedColor, Integer normalTextColor, Integer touchedTextColor) {
        this.setColors(normalColor, touchedColor);
        this.normalTextColor = normalTextColor;
        this.touchedTextColor = touchedTextColor;
    }

    /**
     * The bitmaps likewise take effect at the next state change.
     */
    public void setStyles(Integer normalColor, Integer touchedColor, Integer normalTextColor, Integer touchedTextColor, Bitmap normalBitmap, Bitmap touchedBitmap) {
        this.setColorsWithText(normalColor, touchedColor, normalTextColor, touchedTextColor);
        this.normalBitmap = normalBitmap;
        this.touchedBitmap = touchedBitmap;
    }


    /**
     * Restyles through setState, so with a selection style the change appears after the 50 ms
     * delay.
     */
    public void setSelected(boolean selected) {
        if (this.hasSelectionStyle) {
            this.selected = selected;
            this.setState(TouchState.NORMAL);
        }
    }

    public void setSelectedStyles(Integer normalColor, Integer touchedColor, Integer normalTextColor, Integer touchedTextColor, Bitmap normalBitmap, Bitmap touchedBitmap) {
        this.hasSelectionStyle = true;
        this.selectedNormalBackgroundColor = normalColor;
        this.selectedTouchedBackgroundColor = touchedColor;
        this.selectedNormalTextColor = normalTextColor;
        this.selectedTouchedTextColor = touchedTextColor;
        this.selectedNormalBitmap = normalBitmap;
        this.selectedTouchedBitmap = touchedBitmap;
    }
}
