/*
 * Shows one quiz option as a tile. bind stores the option and a play-button choice, splits the
 * tile's recorded size into a full rectangle and a 65/35 top and bottom pair, and builds image or
 * text views from the option's primary and secondary labels. The size comes from the overridden
 * setLayoutParams, so it must be set before bind; layoutContent later moves the same views for a
 * new size. Touches are never turned into clicks: presses and drags go to the current play form's
 * controller. The only QuestionFrameListener callback is a play-button click.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.FontUtils;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.help_classes.PlayFormSwipeTouchListener;
import com.zenvitor.android.model.BitFlags;
import com.zenvitor.android.presentation_module.common.PresentationTextView;
import com.zenvitor.android.presentation_module.common.TextStyle;
import com.zenvitor.android.ui.activities.ActivityPlayForm;

public class QuestionFrameLayout extends RelativeLayout implements View.OnTouchListener {
    /**
     * Package-visible so that QuestionFrameClickListener can reach it. While it is null, onTouch
     * ignores every event.
     */
    QuestionFrameListener listener;

    public QuestionFrameLayout(Context context) {
        super(context);
        setBackgroundDrawable(getResources().getDrawable(
                R.drawable.back_gameitem));
    }

    private int positionX;
    private int positionY;
    /**
     * Size from the last setLayoutParams call. Both stay 0 until then, which gives empty
     * rectangles.
     */
    private int width;
    private int height;
    private float downX;
    private float downY;

    private Rect fullRect;
    private Rect topRect;
    private Rect bottomRect;

    /**
     * Option set by bind. createTextView and buildContent read it, so it must be set before any
     * content is built.
     */
    private QuizOption question;
    private View contentView1;
    private View contentView2;
    private View playButton;
    private final int padding = 10;
    /**
     * Set by bind; buildContent checks it to decide whether to add a play button.
     */
    private boolean showPlayButton;

    /**
     * Adds an image view, places it at the rectangle's top-left corner and sizes it to the
     * rectangle. It then decodes the file through ImageUtils.decodeSampledFile, using that width
     * and height as the target.
     */
    private ImageView createImage(String path, Rect rect) {
        ImageView image = new ImageView(getContext());
        addView(image);
        image.setY(rect.top);
        image.setX(rect.left);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rect.width(), rect.height());
        image.setLayoutParams(params);
        image.setImageBitmap(ImageUtils.decodeSampledFile(path, rect.width(), rect.height()));
        return image;
    }

    /**
     * Every style value comes from the bound option's getters and is passed positionally to
     * TextStyle. The size is fixed at 30 points, converted to pixels, and auto-sizing is off.
     */
    private PresentationTextView createTextView(String text, Rect rect) {
        PresentationTextView textView = new PresentationTextView(getContext());
        addView(textView);
        textView.setY(rect.top);
        textView.setX(rect.left);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rect.width(), rect.height());
        textView.setLayoutParams(params);
        TextStyle ts = new TextStyle(text,
                question.getStartPosition(),
                question.getStartOffset(),
                question.getEndOffset(),
                question.getThumbnail(),
                question.getFlags(),
                question.getEndPosition(),
                FontUtils.pointsToPixels(30),
                question.getHint(), false, false);
        ts.setAutoSize(false);
        textView.setTextAttributes(ts);
        return textView;
    }

    /**
     * Rect takes left, top, right and bottom. For a 300 by 200 tile, topRect is 0,0 to 300,130
     * (65%) and bottomRect is 0,130 to 300,200, because 130 + (200 − 130) restores the full
     * height.
     */
    private void computeRects() {
        fullRect = new Rect(0, 0, width, height);
        topRect = new Rect(fullRect.left, fullRect.top, fullRect.width(), (int) (fullRect.height() * 0.65f));
        bottomRect = new Rect(fullRect.left, topRect.bottom, fullRect.width(), topRect.bottom + (fullRect.height() - topRect.height()));
    }

    /**
     * A label equal to FLAG_1 produces a text view, and FLAG_4 produces an image view that uses
     * the matching text as a file path. Two text labels merge into one full-size text joined by a
     * space, so "red" and "apple" give "red apple". Any other pair of supported labels splits into
     * top and bottom, and a lone supported label fills the tile. With a NONE primary only the
     * secondary is shown, and any other primary label adds no content.
     */
    private void buildContent() {
        clearContent();
        if (this.question.getPrimaryLabel().valueEquals(BitFlags.FLAG_1)) {
            if (this.question.getSecondaryLabel().valueEquals(BitFlags.FLAG_1)) {
                contentView1 = createTextView(String.format("%s %s",
                        this.question.getPrimaryText(), this.question.getSecondaryText()), fullRect);
            } else if (this.question.getSecondaryLabel().valueEquals(BitFlags.FLAG_4)) {
                contentView1 = createTextView(this.question.getPrimaryText(), topRect);
                contentView2 = createImage(this.question.getSecondaryText(), bottomRect);
            } else {
                contentView1 = createTextView(this.question.getPrimaryText(), fullRect);
            }
        } else if (this.question.getPrimaryLabel().valueEquals(BitFlags.FLAG_4)) {
            if (this.question.getSecondaryLabel().valueEquals(BitFlags.FLAG_4)) {
                contentView1 = createImage(this.question.getPrimaryText(), topRect);
                contentView2 = createImage(this.question.getSecondaryText(), bottomRect);
            } else if (this.question.getSecondaryLabel().valueEquals(BitFlags.FLAG_1)) {
                contentView1 = createImage(this.question.getPrimaryText(), topRect);
                contentView2 = createTextView(this.question.getSecondaryText(), bottomRect);
            } else {
                contentView1 = createImage(this.question.getPrimaryText(), fullRect);
            }
        } else if (this.question.getPrimaryLabel().valueEquals(BitFlags.NONE)) {
            {
                if (this.question.getSecondaryLabel().valueEquals(BitFlags.FLAG_4)) {
                    contentView1 = createImage(this.question.getSecondaryText(), fullRect);
                } else if (this.question.getSecondaryLabel().valueEquals(BitFlags.FLAG_1)) {
                    contentView1 = createTextView(this.question.getSecondaryText(), fullRect);
                }
            }
        }
        // Added after the content views, so it is drawn above them.
        if(showPlayButton) {
            playButton = getPlayButton();
            playButton.setOnClickListener(new QuestionFrameClickListener(this));
        }
    }

    /**
     * Removes each child this class added and sets it to null, so rebinding starts from an empty
     * tile.
     */
    private void clearContent() {
        if (contentView1 != null) {
            removeView(contentView1);
            contentView1 = null;
        }
        if (contentView2 != null) {
            removeView(contentView2);
            contentView2 = null;
        }
        if (playButton != null) {
            removeView(playButton);
            playButton = null;
        }
    }

    /**
     * addView gives the button default RelativeLayout params, so they can be read back here. The
     * button is then pinned to the bottom-right corner and sized from the choice_play_button_
     * dimension.
     */
    private ImageView getPlayButton() {
        ImageView button = new ImageView(getContext());
        button.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.icon_play));
        addView(button);
        RelativeLayout.LayoutParams params = (LayoutParams) button.getLayoutParams();
        params.addRule(ALIGN_PARENT_RIGHT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.width = params.height = (int) this.getContext().getResources().getDimension(R.dimen.choice_play_button_);
        button.setLayoutParams(params);
        return button;
    }

    /**
     * Moves the existing views to rectangles recomputed from the current size instead of
     * rebuilding them; a single view takes the full rectangle. clearSplits runs only on views
     * whose class is exactly PresentationTextView.
     */
    public void layoutContent() {
        computeRects();
        if (contentView1 != null) {
            Rect rect = contentView2 == null ? fullRect : topRect;
            contentView1.setY(rect.top);
            contentView1.setX(rect.left);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rect.width(), rect.height());
            contentView1.setLayoutParams(params);
            if(contentView1.getClass() == PresentationTextView.class) {
                PresentationTextView label = (PresentationTextView)contentView1;
                label.clearSplits();
            }
        }
        if (contentView2 != null) {
            Rect rect = contentView1 == null ? fullRect : bottomRect;
            contentView2.setY(rect.top);
            contentView2.setX(rect.left);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rect.width(), rect.height());
            contentView2.setLayoutParams(params);
            if(contentView2.getClass() == PresentationTextView.class) {
                PresentationTextView label = (PresentationTextView)contentView2;
                label.clearSplits();
            }
        }
    }

    /**
     * The option and the flag are stored before buildContent, which reads both, and the rectangles
     * are computed before any view is placed.
     */
    public void bind(QuizOption question, boolean showPlayButton) {
        this.showPlayButton = showPlayButton;
        this.question = question;
        this.computeRects();
        this.buildContent();
        this.setOnTouchListener(this);
    }

    public QuizOption getFrameQuestion() {
        return question;
    }

    /**
     * A down event records its point, is forwarded and is consumed so that the following events
     * arrive here. Release events always return false, and without a listener nothing is handled.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean result = false;
        if (listener != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_2_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    forwardTouch(view, event);
                    result = true;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_2_UP: {
                    float upX = downX - event.getX();
                    float upY = downY - event.getY();
                    // only a real movement is passed on; a tap in place is ignored
                    if (Math.abs(upX) >= PlayFormSwipeTouchListener.TOUCH_SLOP || Math.abs(upY) >= PlayFormSwipeTouchListener.TOUCH_SLOP) {
                        forwardTouch(view, event);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Keeps the raw width and height for computeRects, so they must be pixel sizes. MATCH_PARENT
     * would be stored as -1.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        width = params.width;
        height = params.height;
    }

    public void setListener(QuestionFrameListener listener) {
        this.listener = listener;
    }

    /**
     * Truncates to an int before moving the view, so 12.8 becomes 12.
     */
    @Override
    public void setX(float x) {
        positionX = (int) x;
        super.setX(positionX);
    }

    @Override
    public void setY(float y) {
        positionY = (int) y;
        super.setY(positionY);
    }

    /**
     * Drops the event when no activity is current. Otherwise the cast requires the current
     * activity to be an ActivityPlayForm.
     */
    private void forwardTouch(View view, MotionEvent event) {
        Activity activity = AppUtils.getProgramController().getCurrentActivity();
        if (activity != null) {
            ((ActivityPlayForm) activity).playFormController.onTouch(view, event);
        }
    }

    /**
     * INVISIBLE keeps each view's space, so hiding the content does not shift the layout.
     */
    public void setShowContent(boolean show) {
        int visibility = show ? VISIBLE : INVISIBLE;
        if (contentView1 != null) {
            contentView1.setVisibility(visibility);
        }
        if (contentView2 != null) {
            contentView2.setVisibility(visibility);
        }
        if (playButton != null) {
            playButton.setVisibility(visibility);
        }
    }
}
