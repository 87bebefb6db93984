/*
 * Builds and drives one answer tile. bind takes a FramePage, splits the tile's recorded size into
 * a full, a top and a bottom rectangle, and fills them with image or text views according to the
 * frame's exercise type. It adds a play button when the frame has a description, and places a
 * dimming overlay on top. The size is captured by the overridden setLayoutParams and must be set
 * before bind. The position is captured by setX and setY and is used to report taps in parent
 * coordinates. In onTouch, presses and drags go to the current play form's controller, a tap that
 * stays within the touch slop goes to the AnswerFrameListener, and nothing is handled once
 * showOverlay has raised the overlay's alpha.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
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
import com.zenvitor.android.model.CaseStyle;
import com.zenvitor.android.model.ExerciseType;
import com.zenvitor.android.model.HintType;
import com.zenvitor.android.model.SplitMode;
import com.zenvitor.android.presentation_module.common.PresentationTextView;
import com.zenvitor.android.presentation_module.common.TextStyle;
import com.zenvitor.android.ui.activities.ActivityPlayForm;

import java.util.EnumSet;

public class AnswerFrameLayout extends RelativeLayout implements View.OnTouchListener {
    /**
     * Package-visible so that AnswerFrameClickListener can reach it. While it is null, onTouch
     * ignores every event and play clicks are not reported.
     */
    AnswerFrameListener listener;

    public AnswerFrameLayout(Context context) {
        super(context);
        setBackgroundDrawable(getResources().getDrawable(R.drawable.back_gameitem));
    }

    /**
     * Position as last passed to setX and setY, truncated to whole pixels. onTouch adds it to the
     * tap coordinates.
     */
    private int positionX;
    private int positionY;
    /**
     * Size taken from the last setLayoutParams call. Both stay 0 until then, so computeRects would
     * produce empty rectangles.
     */
    private int width;
    private int height;
    /**
     * Frame bound by bind. AnswerFrameClickListener reads its description when the play button is
     * clicked.
     */
    FramePage frame;
    /**
     * Press point recorded on a down event. It is compared with the release point to tell a tap
     * from a drag.
     */
    private float downX;
    private float downY;

    private Rect fullRect;
    private Rect topRect;
    private Rect bottomRect;

    /**
     * Stored and returned exactly as given through setAnswer and getAnswer. Layout and touch
     * handling here do not depend on it.
     */
    private HintType answer;
    /**
     * Child views owned by the tile. clearContent removes each one and sets it to null, so a
     * rebind starts from an empty tile.
     */
    private View wordView1;
    private View wordView2;
    private View playButton;
    private View overlay;
    private final int padding = 10;

    /**
     * Adds an image view, places it at the rectangle's top-left corner and sizes it to the
     * rectangle. It then decodes the file through ImageUtils.decodeSampledFile, using the
     * rectangle's width and height as the target.
     */
    private ImageView createImage(String path, Rect rect) {
        ImageView image = new ImageView(getContext());
        image.setY(rect.top);
        image.setX(rect.left);
        image.setLayoutParams(new RelativeLayout.LayoutParams(rect.width(), rect.height()));
        addView(image);
        image.setImageBitmap(ImageUtils.decodeSampledFile(path, rect.width(), rect.height()));
        return image;
    }

    /**
     * Adds a text view placed and sized like createImage, styled with a TextStyle built from the
     * arguments in order. The size is converted from points to pixels and auto-sizing is turned
     * off, so the text keeps that fixed size whatever the rectangle.
     */
    private PresentationTextView createTextView(String text, Rect rect, int color, int segmentColor, int alternateSegmentColor, String font, EnumSet<SplitMode> flags, int backColor, float textSize, CaseStyle textCase, boolean doubleSpaced, boolean flagged) {
        PresentationTextView textView = new PresentationTextView(getContext());
        textView.setY(rect.top);
        textView.setX(rect.left);
        textView.setLayoutParams(new RelativeLayout.LayoutParams(rect.width(), rect.height()));
        addView(textView);
        TextStyle ts = new TextStyle(text,
                color,
                segmentColor,
                alternateSegmentColor,
                font,
                flags,
                backColor,
                FontUtils.pointsToPixels(textSize),
                textCase, doubleSpaced, flagged);
        ts.setAutoSize(false);
        textView.setTextAttributes(ts);
        return textView;
    }

    /**
     * Passes the event to the play form's controller. If no activity is current, the event is
     * dropped; otherwise the cast requires the current activity to be an ActivityPlayForm.
     */
    private void forwardTouch(View view, MotionEvent event) {
        Activity activity = AppUtils.getProgramController().getCurrentActivity();
        if (activity == null) return;
        ActivityPlayForm playForm = (ActivityPlayForm) activity;
        playForm.playFormController.onTouch(view, event);
    }

    /**
     * Rect takes left, top, right and bottom, so topRect spans the top 70% and bottomRect the
     * rest. For a 300 by 200 tile, topRect is 0,0 to 300,140 and bottomRect is 0,140 to 300,200,
     * because 140 + (200 − 140) gives back the full height.
     */
    private void computeRects() {
        fullRect = new Rect(0, 0, width, height);
        topRect = new Rect(fullRect.left, fullRect.top, fullRect.width(), (int) (fullRect.height() * 0.7f));
        bottomRect = new Rect(fullRect.left, topRect.bottom, fullRect.width(), topRect.bottom + (fullRect.height() - topRect.height()));
    }

    /**
     * Also removes the overlay, which buildContent adds again at the end.
     */
    private void clearContent() {
        if (wordView1 != null) {
            removeView(wordView1);
            wordView1 = null;
        }
        if (wordView2 != null) {
            removeView(wordView2);
            wordView2 = null;
        }
        if (playButton != null) {
            removeView(playButton);
            playButton = null;
        }
        if (overlay != null) {
            removeView(overlay);
            overlay = null;
        }
    }

    /**
     * The layout follows the frame's source type. PICTURE gives an image over the whole tile, or
     * over the top 70% with its title as text below. WORD_WITH_WORD gives two stacked text views,
     * and WORD gives one text view filling the tile. Any other type adds no content views.
     */
    private void buildContent() {
        clearContent();
        if (frame.getSourceInfo() == ExerciseType.PICTURE) {
            // The cast assumes that a PICTURE frame is a PictureItem. The local variable shadows
            // the field for the rest of this branch.
            PictureItem frame = (PictureItem) this.frame;
            if (frame.getTitle() == null || frame.getTitle().isEmpty()) {
                wordView1 = createImage(frame.getMediaPath(), fullRect);
            } else {
                wordView1 = createImage(frame.getMediaPath(), topRect);
                wordView2 = createTextView(frame.getTitle(), bottomRect,
                        frame.getColor(),
                        frame.getStartOffset(),
                        frame.getEndOffset(),
                        frame.getFontName(),
                        frame.getTypeFlags(),
                        frame.getStartIndex(),
                        frame.getVolume(),
                        frame.getProvider(),
                        frame.isDoubleSpace(),
                        frame.isFlagged());
            }
        } else if (frame.getSourceInfo() == ExerciseType.WORD_WITH_WORD) {
            WordWithWordFrame frame = (WordWithWordFrame) this.frame;
            wordView1 = createTextView(frame.getTitle(), topRect,
                    frame.getColor(),
                    frame.getStartOffset(),
                    frame.getEndOffset(),
                    frame.getFontName(),
                    frame.getTypeFlags(),
                    frame.getStartIndex(),
                    frame.getVolume(),
                    frame.getProvider(),
                    frame.isDoubleSpace(),
                    frame.isFlagged());
            // The second text view takes its text and its first style values from
            // WordWithWordFrame's own fields instead of the shared getters.
            wordView2 = createTextView(frame.word, bottomRect,
                    frame.startOffset2,
                    frame.endOffset2,
                    frame.length,
                    frame.text,
                    frame.getTypeFlags(),
                    frame.getStartIndex(),
                    frame.getVolume(),
                    frame.getProvider(),
                    frame.isDoubleSpace(),
                    frame.isFlagged());


        } else if (frame.getSourceInfo() == ExerciseType.WORD) {
            wordView1 = createTextView(frame.getTitle(), fullRect,
                    frame.getColor(),
                    frame.getStartOffset(),
                    frame.getEndOffset(),
                    frame.getFontName(),
                    frame.getTypeFlags(),
                    frame.getStartIndex(),
                    frame.getVolume(),
                    frame.getProvider(),
                    frame.isDoubleSpace(),
                    frame.isFlagged());
        }
        // The play button appears only for frames with a description, because the click reports
        // that description.
        if (frame.getDescription() != null) {
            playButton = getPlayButton();
            playButton.setOnClickListener(new AnswerFrameClickListener(this));
        }
        setOnTouchListener(this);

        // Added last, so it is drawn above the content views and the play button.
        addOverlay();
    }

    // transparent cover; once made visible by showOverlay() it also blocks touches
    private void addOverlay() {
        overlay = new View(getContext());
        overlay.setBackgroundColor(Color.BLACK);
        overlay.setAlpha(0);
        addView(overlay);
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

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) button.getLayoutParams();
        params.addRule(ALIGN_PARENT_RIGHT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.width = params.height = (int) this.getContext().getResources().getDimension(R.dimen.choice_play_button_);

        button.setLayoutParams(params);
        return button;
    }

    /**
     * Moves the existing views to rectangles recomputed from the current size instead of
     * rebuilding them; a view on its own takes the full rectangle. clearSplits runs only on views
     * whose class is exactly PresentationTextView, so subclasses are skipped.
     */
    public void layoutContent() {
        computeRects();
        if (wordView1 != null) {
            Rect rect = wordView2 == null ? fullRect : topRect;
            wordView1.setY(rect.top);
            wordView1.setX(rect.left);
            wordView1.setLayoutParams(new RelativeLayout.LayoutParams(rect.width(), rect.height()));
            if(wordView1.getClass() == PresentationTextView.class) {
                PresentationTextView label = (PresentationTextView)wordView1;
                label.clearSplits();
            }
        }
        if (wordView2 != null) {
            Rect rect = wordView1 == null ? fullRect : bottomRect;
            wordView2.setY(rect.top);
            wordView2.setX(rect.left);
            wordView2.setLayoutParams(new RelativeLayout.LayoutParams(rect.width(), rect.height()));
            if(wordView2.getClass() == PresentationTextView.class) {
                PresentationTextView label = (PresentationTextView)wordView2;
                label.clearSplits();
            }
        }
    }

    /**
     * setLayoutParams must come first, because buildContent places the views in the rectangles
     * computed here.
     */
    public void bind(FramePage frame) {
        this.frame = frame;
        this.computeRects();
        this.buildContent();
        this.setOnTouchListener(this);
    }

    /**
     * Stretches the overlay over the whole tile, dims it to 30% alpha and raises it above every
     * child. From then on onTouch ignores touches, because the alpha is no longer 0. Before bind
     * there is no overlay, and nothing happens.
     */
    public void showOverlay() {
        if (overlay != null) {
            overlay.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            overlay.setAlpha(0.3f);
            overlay.bringToFront();
        }
    }

    public HintType getAnswer() {
        return answer;
    }

    public FramePage getFrameBase() {
        return frame;
    }

    /**
     * Returns null when the view is missing or is an image.
     */
    public PresentationTextView getWordLabel1() {
        return (this.wordView1 != null && this.wordView1.getClass() == PresentationTextView.class) ? (PresentationTextView) this.wordView1 : null;
    }

    public PresentationTextView getWordLabel2() {
        return (this.wordView2 != null && this.wordView2.getClass() == PresentationTextView.class) ?
                (PresentationTextView) this.wordView2 : null;
    }

    /**
     * A down event records its point, is forwarded and is consumed so that the rest of the gesture
     * arrives here. On release, the drift from the press decides the outcome; for example, a press
     * at x 50 and a release at x 58 give a drift of 8. If both axes stay under TOUCH_SLOP, the tap
     * is reported through onFrameClicked; otherwise the release is forwarded.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean result = false;
        if (overlay.getAlpha() == 0 && listener != null) {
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
                    // a tap in place reports the touch point in parent coordinates
                    if (Math.abs(upX) < PlayFormSwipeTouchListener.TOUCH_SLOP && Math.abs(upY) < PlayFormSwipeTouchListener.TOUCH_SLOP)
                        listener.onFrameClicked(this, new Point((int) (positionX + event.getX()), (int) (positionY + event.getY())));
                    else
                        forwardTouch(view, event);
                }
            }
        }
        return result;
    }

    public void setAnswer(HintType answer) {
        this.answer = answer;
    }

    /**
     * Keeps the raw width and height for computeRects, so they must be pixel sizes. MATCH_PARENT
     * or WRAP_CONTENT would be stored as their negative constants.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        width = params.width;
        height = params.height;
    }

    public void setListener(AnswerFrameListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the position as an int and moves the view to that truncated value, so 12.8 becomes
     * 12. The tap point built in onTouch then matches where the tile is drawn.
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
     * INVISIBLE keeps each view's space, so hiding does not shift the layout. The overlay is left
     * as it is.
     */
    public void setShowContent(boolean show) {
        int visibility = show ? VISIBLE : INVISIBLE;
        if (wordView1 != null) {
            wordView1.setVisibility(visibility);
        }
        if (wordView2 != null) {
            wordView2.setVisibility(visibility);
        }
        if (playButton != null) {
            playButton.setVisibility(visibility);
        }
    }
}
