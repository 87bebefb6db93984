/*
 * A game tile that shows a FramePage as an optional picture and an optional text label, both
 * placed in a rectangle inset from the tile's edges. A black overlay sits on top and is normally
 * transparent. The tile's size comes from setLayoutParams and its position from setX and setY, and
 * both must be set before bind, because bind computes the inset bounds from them. A short tap is
 * reported to the OnWordTouchListener at a point shifted by the tile's position. Other gestures
 * are passed on to the current ActivityPlayForm's controller. Once highlight makes the overlay
 * visible, the tile stops reacting to touches.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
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
import com.zenvitor.android.model.ExerciseType;
import com.zenvitor.android.model.HintType;
import com.zenvitor.android.presentation_module.common.PresentationTextView;
import com.zenvitor.android.presentation_module.common.TextStyle;
import com.zenvitor.android.ui.activities.ActivityPlayForm;

public class PlayItemView extends RelativeLayout implements View.OnTouchListener {
    private ImageView imageView;
    /**
     * The inset content rectangle, rebuilt by bind and layoutContents from width, height and
     * inset.
     */
    private Rect bounds;
    private PresentationTextView wordLabel;
    private FramePage frame;
    private View overlay;
    /**
     * Copied from the last LayoutParams passed to setLayoutParams.
     */
    private int width;
    private int height;
    /**
     * The integer position from the last setX and setY calls, used to move touch points into the
     * parent's coordinates.
     */
    private int left;
    private int top;
    /**
     * Where the current gesture started, used to tell a tap from a swipe.
     */
    private float downX;
    private float downY;
    /**
     * Padding in pixels. Bounds use Rect(left, top, right, bottom), so for width 200 the content
     * spans 10 to 190, i.e. 180 wide.
     */
    private final int inset = 10;
    private HintType answer;
    private OnWordTouchListener target;

    private void forwardTouch(View v, MotionEvent event) {
        // The current activity is cast to ActivityPlayForm, so forwarding works only while that
        // activity is in front. When there is no current activity, the event is dropped.
        Activity activity = AppUtils.getProgramController().getCurrentActivity();
        if (activity == null)
            return;
        ActivityPlayForm apf = (ActivityPlayForm) activity;
        apf.playFormController.onTouch(v, event);
    }

    private boolean showFrame() {
        setBackgroundDrawable(getResources().getDrawable(R.drawable.back_gameitem));

        // The overlay is taken out here and added back at the end, so it is always the last child
        // and lies above the image and the label.
        if (overlay != null)
            removeView(overlay);
        else {
            overlay = new View(getContext());
            overlay.setBackgroundColor(Color.BLACK);
        }
        // An alpha of 0 is what lets onTouch accept touches again after an earlier highlight.
        overlay.setAlpha(0);
        // The ImageView is created once and then reused. It is moved and resized on every bind, in
        // case the bounds have changed.
        if (frame.getSourceInfo() == ExerciseType.PICTURE) {
            if (imageView == null) {
                imageView = new ImageView(getContext());
                imageView.setY(bounds.top);
                imageView.setX(bounds.left);
                imageView.setLayoutParams(new RelativeLayout.LayoutParams(bounds.width(), bounds.height()));
                addView(imageView);
            }
            // A page whose source info is PICTURE must be a PictureItem, otherwise this cast
            // throws.
            PictureItem pb = (PictureItem) frame;
            imageView.setX(bounds.left);
            imageView.setY(bounds.top);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(bounds.width(), bounds.height()));
            // The bitmap is sampled to the whole tile's width and height, not to the smaller inset
            // bounds.
            Bitmap bitmap = ImageUtils.decodeSampledFile(pb.getMediaPath(), width, height);
            imageView.setImageBitmap(bitmap);
        } else {
            if (imageView != null) {
                removeView(imageView);
                imageView = null;
            }
        }
        // A null or empty title removes the label, so a picture tile may show only its image.
        if (frame.getTitle() == null || frame.getTitle().length() <= 0) {
            if (wordLabel != null) {
                removeView(wordLabel);
                wordLabel = null;
            }
        } else {
            if (wordLabel == null) {
                wordLabel = new PresentationTextView(getContext());
                wordLabel.setY(bounds.top);
                wordLabel.setX(bounds.left);
                wordLabel.setLayoutParams(new RelativeLayout.LayoutParams(bounds.width(), bounds.height()));
                addView(wordLabel);
            }

            TextStyle ts = new TextStyle(
                    frame.getTitle(),
                    frame.getColor(),
                    frame.getStartOffset(),
                    frame.getEndOffset(),
                    frame.getFontName(),
                    frame.getTypeFlags(),
                    frame.getStartIndex(),
                    FontUtils.pointsToPixels(frame.getVolume()),
                    frame.getProvider(),
                    frame.isDoubleSpace(),
                    frame.isFlagged());

            // Tiles never use split mode, whatever the page's type.
            ts.setSplitMode(false);
            wordLabel.setTextAttributes(ts);
        }

        setOnTouchListener(PlayItemView.this);
        addView(overlay);

        // The result is always true.
        return true;
    }

    public PlayItemView(Context context) {
        super(context);
    }

    public void layoutContents() {
        // For a 300 by 120 tile this gives Rect(10, 10, 290, 110), which is a 280 by 100 content
        // area.
        bounds = new Rect(inset, inset, width - inset, height - inset);
        if (imageView != null) {
            imageView.setY(bounds.top);
            imageView.setX(bounds.left);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(bounds.width(), bounds.height()));
        }
        if (wordLabel != null) {
            wordLabel.setY(bounds.top);
            wordLabel.setX(bounds.left);
            wordLabel.setLayoutParams(new RelativeLayout.LayoutParams(bounds.width(), bounds.height()));
            // Any splits the label worked out for its old size are dropped once it has been
            // resized.
            wordLabel.clearSplits();
        }
    }

    public void bind(GameSession session, int index) {
        // width and height must already be set through setLayoutParams. If width is still 0, this
        // gives Rect(10, 10, -10, -10), whose width() is -20.
        bounds = new Rect(inset, inset, width - inset, height - inset);
        this.frame = session.getItemAt(index);
        showFrame();
    }

    public void highlight() {
        if (overlay != null) {
            // The overlay is stretched over the whole tile, dimmed to 30% and raised above the
            // other children. Its non-zero alpha then makes onTouch ignore every event.
            overlay.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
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

    public PresentationTextView getWordLabel() {
        return wordLabel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches are ignored once the overlay is shown or without a target
        if (overlay.getAlpha() != 0 || target == null)
            return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            // The start point is recorded, the down event is forwarded, and true is returned so
            // that later events of this gesture reach this listener.
            case MotionEvent.ACTION_POINTER_2_DOWN: {
                downX = event.getX();
                downY = event.getY();
                forwardTouch(v, event);
                return true;
            }
            case MotionEvent.ACTION_POINTER_2_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP: {
                // If the finger moved less than TOUCH_SLOP on both axes, the gesture counts as a
                // tap. For example, a down at (50, 40) and an up at (53, 42) is a tap whenever the
                // slop is above 3. The reported point is then (left + 53, top + 42).
                float horizontalDelta = downX - event.getX();
                float verticalDelta = downY - event.getY();
                if (Math.abs(horizontalDelta) < PlayFormSwipeTouchListener.TOUCH_SLOP
                        && Math.abs(verticalDelta) < PlayFormSwipeTouchListener.TOUCH_SLOP)
                    target.onWordTouched(this, new Point((int) (left + event.getX()), (int) (top + event.getY())));
                else
                    forwardTouch(v, event);
                // false is returned whether the gesture was a tap or was forwarded.
                return false;
            }
        }
        return false;
    }

    public void setAnswer(HintType answer) {
        this.answer = answer;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // The size is read as raw pixels. MATCH_PARENT (-1) or WRAP_CONTENT (-2) would produce
        // negative inset bounds, so callers must pass explicit sizes.
        width = params.width;
        height = params.height;
    }

    public void setTarget(OnWordTouchListener target) {
        this.target = target;
    }

    @Override
    public void setX(float x) {
        // A fractional x such as 12.7 is cut to 12 before the view moves, so left always matches
        // the view's real position.
        left = (int) x;
        super.setX(left);
    }

    @Override
    public void setY(float y) {
        top = (int) y;
        super.setY(top);
    }
}
