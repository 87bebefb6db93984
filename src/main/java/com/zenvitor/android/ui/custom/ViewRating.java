/*
 * Shows a row of five star images that reflect an integer rating as filled or gray. Stars are
 * tagged 1 to 5 and stored in starViews under that number. setRating redraws every star and fills
 * those whose number is at most the rating. In edit mode, tapping a star sets the rating to that
 * star's tag and notifies the listener. In dialog edit mode, tapping the whole view opens a popup
 * holding a second ViewRating in edit mode, seeded with the current rating.
 */
package com.zenvitor.android.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.ui.dialogs.DialogBuilder;
import com.zenvitor.android.ui.dialogs.DialogFactory;
import com.zenvitor.android.ui.dialogs.PopupDialog;

import java.util.HashMap;
import java.util.Map;

public class ViewRating extends LinearLayout implements View.OnClickListener{

	/**
	 * The size and spacing of each star, set by loadAttributes from XML attributes or resource
	 * defaults before initStars uses them.
	 */
	public int imageSize;
	public int imageMargin;
	private int rating;
	private boolean editMode;
	private boolean editModeDialog;
	ViewRating dialogRatingView;
	DialogBuilder ratingDialog;
	PopupDialog dialogHolder;
    final public int starCount = 5;
	RatingChangeListener ratingListener;
	public Map<Integer, ImageView> starViews = new HashMap<Integer, ImageView>();
    /**
     * Caches one drawable per resource id, so all stars share at most two drawables instead of
     * decoding a bitmap for each star.
     */
    public Map<Integer, BitmapDrawable> starDrawables = new HashMap<Integer, BitmapDrawable>();

	public ViewRating(Context context) {
		this(context, null);
	}
	
	public ViewRating(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ViewRating(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// A negative id is replaced with 0, which lets onClick recognise a click on this view by
		// comparing ids.
		if (getId() < 0)
			setId(0);
		// Attributes must be loaded first, because initStars reads imageSize and imageMargin when
		// it builds the layout params.
		loadAttributes(attrs);
		initStars();
	}
	
	private BitmapDrawable getStarDrawable(boolean checked){
		int imageId = checked ? R.drawable.ic_settings_star : R.drawable.ic_settings_star_gray;
        if (!starDrawables.containsKey(imageId))
            starDrawables.put(imageId, new BitmapDrawable(getResources(),
                    ImageUtils.loadResourceBitmap(imageId)));
        return starDrawables.get(imageId);
	}
	
	private void initStars(){
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		for (int i = 0; i < starCount; i++) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// The tag doubles as the star's number: onClick uses it as the new rating, and
			// setStarLayout chooses margins by it.
			imageView.setTag(Integer.valueOf(i + 1));

			// The outer stars get no outer margin. With a margin of 2, star 1 has 0 left and 2
			// right, stars 2 to 4 have 2 on both sides, and star 5 has 2 left and 0 right.
			int leftMargin = i == 0 ? 0 : imageMargin;
			int rightMargin = (i + 1) == starCount ? 0 : imageMargin;
			LayoutParams layoutParams = new LayoutParams(imageSize, imageSize);
			layoutParams.setMargins(leftMargin, 0, rightMargin, 0);
			
			addView(imageView, layoutParams);
			starViews.put(i + 1, imageView);
		}
	}
	
	private void loadAttributes(AttributeSet attrs){
		if (attrs != null)
			try{
				// Indexes 0 and 1 read the first two attributes of the ViewRating styleable. An
				// attribute that is absent falls back to the dimension resource passed as its
				// default.
				TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ViewRating, 0, 0);
				imageSize = typedArray.getDimensionPixelSize(0, getResources().getDimensionPixelSize(R.dimen.rating_image_size_20));
				imageMargin = typedArray.getDimensionPixelSize(1, getResources().getDimensionPixelSize(R.dimen.rating_image_margin_2));
				typedArray.recycle();
				// Without attrs, or if reading them throws, execution falls through to the same
				// defaults, read through the application context.
				return;
			}catch(Exception err){}
		imageSize = AppUtils.getContext().getResources().getDimensionPixelSize(R.dimen.rating_image_size_20);
		imageMargin = AppUtils.getContext().getResources().getDimensionPixelSize(R.dimen.rating_image_margin_2);
	}
	
	public void setStarLayout(int imageSize, int margin){
		for (Map.Entry<Integer, ImageView> entry : starViews.entrySet()) {
			ImageView imageView = entry.getValue();
			LayoutParams layoutParams = (LayoutParams)imageView.getLayoutParams();
			layoutParams.width = imageSize;
			layoutParams.height = imageSize;
			// Here the end stars are matched by the literal tags 1 and 5 rather than by starCount.
			if ((Integer)imageView.getTag() == 1)
				layoutParams.setMargins(0, 0, margin, 0);
			else if ((Integer)imageView.getTag() == 5)
				layoutParams.setMargins(margin, 0, 0, 0);
			else
				layoutParams.setMargins(margin, 0, margin, 0);
			imageView.setLayoutParams(layoutParams);
		}
	}
	
	public void setListener(RatingChangeListener ratingListener){
		this.ratingListener = ratingListener;
	}
	
	/**
	 * The rating is not clamped: 0 or less shows every star gray, and 5 or more shows every star
	 * filled.
	 */
	public void setRating(int rating) {
		this.rating = rating;
        for (Map.Entry<Integer, ImageView> entry : starViews.entrySet())
        {
            ImageView imageView = entry.getValue();
            imageView.setImageDrawable(getStarDrawable(entry.getKey() <= rating));
        }
	}
	
	public int getRating(){ 
		return rating;
	}

	@Override
	public void onClick(View v) {
		// Stars carry a tag and the view itself does not, which is how clicks from the two sources
		// are told apart.
		if (v.getTag() != null){
			setRating((Integer)v.getTag());
			if (ratingListener != null)
				ratingListener.onRatingChanged((Integer)v.getTag());
		}
		else if (v.getId() == getId())
			showEditDialog();
	}
	
	public void setEditMode(boolean value){
		if (editMode == value)
			return;
		
		editMode = value;
		// Only the star images receive this listener, so the view's own click listener is
		// unaffected by edit mode.
		OnClickListener listener = editMode ? ViewRating.this : null;
		for (Map.Entry<Integer, ImageView> entry : starViews.entrySet()) {
			ImageView imageView = entry.getValue();
			imageView.setOnClickListener(listener);
		}
	}
	
	public void setEditModeDialog(boolean value){
		if (editModeDialog == value)
			return;
		editModeDialog = value;
		// The whole view listens here, and because it has no tag, onClick routes the click to
		// showEditDialog.
		setOnClickListener(editModeDialog ? ViewRating.this : null);
	}
	
	private void showEditDialog(){
		// A non-null dialogHolder means a dialog is already open, so another tap does nothing.
		if (dialogHolder != null)
			return;
		// Without a current activity no dialog can be created, so the tap is ignored.
		Activity activity = AppUtils.getProgramController().getCurrentActivity();
		if (activity == null)
			return;
		View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_ratingdialog, null);
		// The inflated layout must contain a ViewRating with id viewRating. That view edits a copy
		// of the rating, seeded here from this view.
		dialogRatingView = (ViewRating)contentView.findViewById(R.id.viewRating);
		dialogRatingView.setEditMode(true);
		dialogRatingView.setRating(getRating());
		
		ratingDialog = new DialogBuilder(getContext());
		ratingDialog.setTitle(getContext().getString(R.string.edit_rating));
		ratingDialog.setContentView(contentView);
		ratingDialog.addButton(1, getContext().getString(R.string.cancel), null);
		// Button 1 has no listener, while button 2 gets a RatingClickListener built on this view.
		ratingDialog.addButton(2, getContext().getString(R.string.ok), new RatingClickListener(this));
		dialogHolder = DialogFactory.createDialog(activity, ratingDialog);
		dialogHolder.setDismissListener(new RatingDismissListener(this));
	}
}
