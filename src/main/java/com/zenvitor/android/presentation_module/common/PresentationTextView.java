/*
 * TextView whose text is drawn by a TextLayout instead of the default rendering, plus a tinted
 * pointer image that slides under lines or under the words of one segment. Each start method
 * computes the first target and calls animatePointer or animatePointerTimed. When a step ends, a
 * listener or timer posts a runnable to the UI thread that calls advanceWord or advanceSegment,
 * which starts the next step until the last index. Short taps on a segment report its index to
 * TapSplitListener; presses and swipes go to the current play form controller. attachTo must run
 * before setPointerSettings, which uses pointerView directly.
 */
package com.zenvitor.android.presentation_module.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.help_classes.PlayFormSwipeTouchListener;
import com.zenvitor.android.help_classes.TextLayout;
import com.zenvitor.android.help_classes.TextLine;
import com.zenvitor.android.help_classes.TextSegment;
import com.zenvitor.android.help_classes.TransitionAnimations;
import com.zenvitor.android.ui.activities.ActivityPlayForm;

import java.util.Timer;

public class PresentationTextView extends TextView implements View.OnTouchListener {
	/**
	 * Gap below the text bottom as a share of height. Example: line height 40 gives a 2 px offset.
	 */
	private final float offsetRatio = 0.05f;
	private TextLayout splits = new TextLayout();
	private Bitmap pointerBitmap;
	/**
	 * Package-private so the listener and runnable classes can move it; attachTo creates it.
	 */
	ImageView pointerView;
	private PointerSettings pointerSettings;
	private float pointerWidth; //Ширина Pointer-а
	private float pointerHeight;//Высота Pointer-а
	private boolean touchEnabled;
	private int segmentIndex; //текущий сегмет разбиения
	private int wordIndex; //текущее слово разбиения
	/**
	 * Total run time in milliseconds; each step lasts this times its own ratio, truncated to an
	 * int.
	 */
	private int speed;
	/**
	 * When true, steps only wait out their time on a Timer and nothing moves.
	 */
	private boolean hidePointer = false;
	
	/**
	 * Position of the last press, compared on release to tell a tap from a swipe.
	 */
	private float downX, downY;

	private TapSplitListener tapSplitListener = null;

	public PresentationTextView(Context context) {
		super(context);
		setOnTouchListener(this);
	}

	public PresentationTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnTouchListener(this);
	}

	public PresentationTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnTouchListener(this);
	}

	private void forwardTouch(View v, MotionEvent event) {
		// A null activity is skipped; any activity not of type ActivityPlayForm throws
		// ClassCastException at the cast.
		Activity activity = AppUtils.getProgramController().getCurrentActivity();
		if (activity != null)
			((ActivityPlayForm) activity).playFormController.onTouch(v, event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// super.onDraw is not called, so TextView's own text drawing is replaced entirely by the
		// layout.
		splits.draw(canvas);
	}
	
	//Запусмк анимации
	public void startWordAnimation(int speed) {
		splits.setHighlightIndex(-1);
		invalidate();
		// Without an attached pointer view and enabled pointer settings, only the highlight
		// changes and no step chain starts.
		if (pointerView != null && pointerSettings != null && pointerSettings.isEnabled()) {
			wordIndex = 0;
			float wordProportion = splits.getLineRatio(wordIndex);
			this.speed = speed;
			// Example: line ratio 0.25 and speed 2000 give 500 ms for the first line.
			int totalTime = (int) (wordProportion * this.speed);
			// getWordRect returns equal top and bottom, so source and target share a y and the
			// pointer slides horizontally along the line.
			Rect rect = getWordRect(wordIndex);
			Point source = new Point(rect.left, rect.top);
			Point target = new Point(rect.right, rect.bottom);
			animatePointer(source, target, totalTime);
		}
	}
	
	//Переход к следующему слову, вызывается по окончании анимации
	final void advanceWord() {
		// Stops after the last line; nothing further is scheduled, so the chain ends here.
		if (wordIndex < splits.getLineCount()  - 1) {
			wordIndex++;
			Rect rect = getWordRect(wordIndex);
			Point source = new Point(rect.left, rect.top);
			Point target = new Point(rect.right, rect.bottom);
			int totalTime = (int) (speed * splits.getLineRatio(wordIndex));
			animatePointer(source, target, totalTime);
		}
	}
	
	//Запусмк анимации
	public void startSegmentAnimation(int animationTime, int segmentIndex) {
		splits.setHighlightIndex(segmentIndex);
		invalidate();
		if (pointerView != null && pointerSettings != null && pointerSettings.isEnabled()) {
			wordIndex = 0;
			this.segmentIndex = segmentIndex; 
			speed = animationTime;
			float wordProportion = splits.getWordRatio(this.segmentIndex, wordIndex);
			int totalTime = (int) (wordProportion * speed);
			Rect rect = getSegmentRect(segmentIndex, wordIndex);
			Point source = new Point(rect.left, rect.top);
			Point target = new Point(rect.right, rect.bottom);
			animatePointerTimed(source, target, totalTime);
		}
	}
	
	//Переход к следующему слову сегмента, вызывается по окончании анимации
	final void advanceSegment() {
		// The bound is the word count of the current segment, so the chain ends after its last
		// word.
		if (wordIndex < splits.getSegmentCount(segmentIndex) - 1) {
			wordIndex++;
			Rect rect = getSegmentRect(segmentIndex, wordIndex);
			Point source = new Point(rect.left, rect.top);
			Point target = new Point(rect.right, rect.bottom);
			int totalTime = (int) (speed * splits.getWordRatio(segmentIndex, wordIndex));
			animatePointerTimed(source, target, totalTime);
		}
	}

	/**
	 * Анимация по сегменту: из элемента source, в элемент target, за время totalTime.
	 * Если Pointer скрыт, только делает задержку и переходит к следующему слову
	 */
	private void animatePointerTimed(Point source, Point target, int totalTime) {
		// Each hidden step makes a new Timer whose task runs off the UI thread; SegmentTimerTask
		// posts back to the view before advancing.
		if(hidePointer)
			new Timer().schedule(new SegmentTimerTask(this), totalTime); //задержка totalTime, соответствующая сдвигу Pointer
		else{
			// Rect takes left, top, right, bottom, so width and height land in right and bottom;
			// only left and top of both rects are read below.
			Rect sourse = new Rect(source.x, source.y, (int) pointerWidth, (int) pointerHeight);	//Элемент, из которого начинается анимация
			Rect target2 = new Rect(target.x, target.y, (int) pointerWidth, (int) pointerHeight);	//Элемент, куда идет анимация
			pointerView.setTop(sourse.top);
			pointerView.setLeft(sourse.left);
			pointerView.setLayoutParams(new RelativeLayout.LayoutParams((int) pointerWidth, (int) pointerHeight)); 
			//создаем анимацию
			AnimationSet animationSet = TransitionAnimations.createSlideFadeSet(sourse.left, sourse.top, target2.left, target2.top, totalTime, new SegmentAnimationListener(this, target2));
			pointerView.startAnimation(animationSet);
		}
		
	}
	
	//Анимация: из элемента source, в элемент target, за время totalTime
	public void animatePointer(Point source, Point target, int totalTime) {
		if(hidePointer)
			new Timer().schedule(new WordTimerTask(this), totalTime); //задержка totalTime, соответствующая сдвигу Pointer
		else{
			Rect sourse = new Rect(source.x, source.y, (int) pointerWidth, (int) pointerHeight);	//Элемент, из которого начинается анимация
			Rect target2 = new Rect(target.x, target.y, (int) pointerWidth, (int) pointerHeight);	//Элемент, куда идет анимация
			pointerView.setTop(sourse.top);
			pointerView.setLeft(sourse.left);
			pointerView.setLayoutParams(new RelativeLayout.LayoutParams((int) pointerWidth, (int) pointerHeight)); 
			//создаем анимацию
			AnimationSet animationSet = TransitionAnimations.createSlideFadeSet(sourse.left, sourse.top, target2.left, target2.top, totalTime, new WordAnimationListener(this, target2));
			pointerView.startAnimation(animationSet);
		}
	}
	
	public void attachTo(RelativeLayout viewGroup) {
		// Uses the context from AppUtils.getContext rather than this view's context.
		pointerView = new ImageView(AppUtils.getContext());
		viewGroup.addView(pointerView);
	}

	public void enableTouch()
	{
		touchEnabled = true;
	}
	
	//Запусмк анимации
	public void startSentenceAnimation(int animationTime) {
		// Runs the same line-by-line pointer chain as startWordAnimation, with highlight index -2
		// and an early return.
		splits.setHighlightIndex(-2);
		invalidate();
		if (pointerView == null || pointerSettings == null || !pointerSettings.isEnabled())
			return;

		wordIndex = 0;
		float wordProportion = splits.getLineRatio(wordIndex);
		speed = animationTime;
		int totalTime = (int) (wordProportion * speed);
		Rect rect = getWordRect(wordIndex);
		Point source = new Point(rect.left, rect.top);
		Point target = new Point(rect.right, rect.bottom);
		animatePointer(source, target, totalTime);
	}
	
	public void disableTouch()
	{
		touchEnabled = false;
	}

	public float getResultSizeFont()
	{
		return splits.getTextSize();
	}
	
	public int getSplitCount()
	{
		return splits.getRowCount();
	}
	
	public void setResultFontSize(float size) {
		splits.layoutWithSize(size);
	}
	
	public void clearSplits()
	{
		splits.fitTextSize();
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touches are not consumed while touch is disabled or no tap listener is set, so swipe
		// forwarding also needs a listener.
		if (!touchEnabled)
			return false;

		if (tapSplitListener == null)
			return false;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		// Each press variant records its point and is forwarded so the controller sees the start;
		// returning true keeps the later release events coming.
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_2_DOWN:
			downX = event.getX();
			downY = event.getY();	
			forwardTouch(v, event);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_POINTER_2_UP: {
				float moveX = downX - event.getX();
				float moveY = downY - event.getY();
				// Example: a press at (100,50) released at (104,53) moves 4 and 3 px, so it counts
				// as a tap only if both are below TOUCH_SLOP.
				if (Math.abs(moveX) < PlayFormSwipeTouchListener.TOUCH_SLOP && Math.abs(moveY) < PlayFormSwipeTouchListener.TOUCH_SLOP) {
					// The first segment containing the release point wins; a tap outside every
					// segment falls through to false without forwarding.
					for(TextLine textLine : splits.getLines()) {
						for(TextSegment target : textLine.getSegments()) {
							if (target.getBounds().contains((int) event.getX(), (int) event.getY())) {
								tapSplitListener.onSplitTap(target.getIndex());
								return true;
							}
						}
					}
				} else {
					// Larger moves are forwarded as the end of a swipe.
					forwardTouch(v, event);
				}
			}
			break;
		}
		return false;
	}

	public void setTextAttributes(TextStyle style) {
		splits.setStyle(style);
	}
	
	public void setPointerSettings(PointerSettings pointerSettings) {
		// Null or equal settings return early, so the bitmap is rebuilt only when the settings
		// change.
		if(pointerSettings == null || pointerSettings.equals(this.pointerSettings))
			return;
		this.pointerSettings = pointerSettings;
		int color = this.pointerSettings.getColor().getRgb();
		Bitmap source= ImageUtils.loadResourceBitmap(R.drawable.pointer); //Ищем картинку Pointer
		pointerBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas cnv = new Canvas(pointerBitmap);
		Paint pnt = new Paint();
		// First pass draws the untouched image; the second pass overlays it multiplied by the
		// pointer colour at alpha 200.
		cnv.drawBitmap(source,0,0, pnt);
		pnt.setColorFilter(new LightingColorFilter(color, 1));
		pnt.setAlpha(200);
		cnv.drawBitmap(source,0,0, pnt);
		
		//Подготовка картинки перед анимацией
		pointerWidth = source.getWidth() * (this.pointerSettings.getSize().number / 10.0f);
		pointerHeight = source.getHeight() * (this.pointerSettings.getSize().number / 10.0f);
		pointerView.setLayoutParams(new RelativeLayout.LayoutParams((int) pointerWidth, (int) pointerHeight));
		pointerView.setImageBitmap(pointerBitmap);
		pointerView.setVisibility(View.INVISIBLE);
	}
	
	private Rect getSegmentRect(int segment, int position) {
		Rect src = splits.getSegmentRects().get(segment).get(position);
		Rect target = new Rect();
		// Layout coordinates are moved into the parent's by adding this view's left and top, with
		// half the pointer width taken off so its centre meets the word start. Example: getLeft
		// 20, src.left 100, width 60, pointerWidth 30 gives left 105 and right 165.
		float left = getLeft() + src.left - pointerWidth / 2.0f;	//Координаты Pointer-а влево и вправо
		float right = getLeft() + src.left - pointerWidth / 2.0f + src.width();

		if (!pointerSettings.isReversed()) { //Если не reverse
			target.left = (int) left;
			target.right = (int) right;
		}
		else {
			// Reversed swaps the ends, so the pointer slides right to left.
			target.left = (int) right;
			target.right = (int) left;
		}
		int top = getTop();
		target.top = src.bottom + top;
		target.top += splits.getLineHeight() * offsetRatio;
		// Top equals bottom, so the pointer moves only horizontally.
		target.bottom = target.top;
		return target;
	}
	
	private Rect getWordRect(int position)	{
		Rect src = splits.getLineRects().get(position);
		Rect target = new Rect();
		float left = getLeft() + src.left - pointerWidth / 2.0f;	//Координаты Pointer-а влево и вправо
		float right = getLeft() + src.left - pointerWidth / 2.0f + src.width();

		if (!pointerSettings.isReversed()) { //Если не reverse
			target.left = (int) left;
			target.right = (int) right;
		}
		else {
			target.left = (int) right;
			target.right = (int) left;
		}
		target.top = getTop() + src.bottom;
		// The offset uses this line rectangle's own height rather than the layout's line height
		// used for segments.
		target.top += src.height() * offsetRatio;
		target.bottom = target.top;
		return target;
	}

	public void setTapSplitListener(TapSplitListener tapSplitListener) {
		this.tapSplitListener = tapSplitListener;
	}

	public void setHidePointer(boolean hidePointer) {
		this.hidePointer = hidePointer;
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		// Keeps the layout's size in step with the view; MATCH_PARENT and WRAP_CONTENT arrive as
		// negative constants and are passed on unchanged.
		splits.setSize(params.width, params.height);
	}
}
