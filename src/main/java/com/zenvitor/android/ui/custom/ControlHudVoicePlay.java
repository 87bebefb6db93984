/*
 * A voice-message playback bar with optional text and comment fields. The play button toggles
 * playing and reports send or clear to a ChatHudListener, and the two add buttons expand
 * full-width input panels. The smiley buttons open a picker dialog, and the chosen smiley is
 * inserted at the caret range saved before the dialog opened; that saved range and inputMode are
 * the state onClick hands to onSmileSelected. The OK button sends both fields, with inline smileys
 * rewritten through the smiley pattern, and then empties them. Views are bound in onFinishInflate,
 * so no other method may run before inflation finishes.
 */
package com.zenvitor.android.ui.custom;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.device.DeviceInfo;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.help_classes.PopupController;
import com.zenvitor.android.help_classes.StringUtils;
import com.zenvitor.android.help_classes.TransitionAnimations;
import com.zenvitor.android.help_classes.smiles.SmileParser;
import com.zenvitor.android.help_classes.smiles.SmileyCatalog;
import com.zenvitor.android.help_classes.smiles.SpanUtils;
import com.zenvitor.android.help_classes.smiles.TextReplacer;
import com.zenvitor.android.ui.dialogs.DialogBuilder;
import com.zenvitor.android.ui.dialogs.DialogFactory;
import com.zenvitor.android.ui.dialogs.PopupDialog;

import java.lang.ref.SoftReference;

public class ControlHudVoicePlay extends RelativeLayout implements
		View.OnClickListener, SmileSelectedListener {

	private AnimatorSet progressAnimator;
	/**
	 * Controls whether the end of playback brings back the add-text and add-comment buttons and
	 * which height getSimpleHeight returns; setting it changes nothing on screen by itself.
	 */
	private boolean showInputText;
	EditText inputTextEdit;
	ScrollView scrollView;
	EditText commentEdit;
	private RelativeLayout playButton;
	private ImageButton okButton;
	private ImageButton cancelButton;
	private TextView addTextButton;
	private View addCommentButton;
	private View inputTextPanel;
	private View commentPanel;
	/**
	 * Caret ranges saved on field taps and smiley-button taps; onSmileSelected inserts at the
	 * range of the field picked by inputMode and resets that range to 0 if the insert throws.
	 */
	int textSelectionEnd;
	int commentSelectionEnd;
	int textSelectionStart;
	int commentSelectionStart;
	/**
	 * Flipped by the play button and cleared by resetProgress and onPlaybackEnded; animateProgress
	 * does nothing while it is false.
	 */
	boolean playing;
	/**
	 * While either the dialog or its builder is non-null, openSmilesDialog returns without opening
	 * another.
	 */
	PopupDialog smilesDialog;
	InputMode inputMode;
	DialogBuilder smilesDialogBuilder;
	PopupController keyboardHolder;
	ImageView micProgress;
	private View smilesButton;
	private View smilesCommentButton;
	private ChatHudListener listener;
	private View clearTextButton;
	private View clearCommentButton;
	/**
	 * Held softly so the picker can be reclaimed under memory pressure; getControlSmiles builds a
	 * new one, with this view as its listener, whenever the reference is empty.
	 */
	private SoftReference<SmilePicker> smilesControlRef = new SoftReference<SmilePicker>(null);
	
	/**
	 * Used by getSendText and getSendComment to rewrite each smiley match before the text leaves
	 * this view.
	 */
	private final TextReplacer smileCallback = new SmileTextParser(this);

	public ControlHudVoicePlay(Context context) {
		this(context, null);
	}

	public ControlHudVoicePlay(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ControlHudVoicePlay(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindViews();
		bindListeners();
	}

	public void setKeyboardHolder(PopupController keyboardHolder) {
		this.keyboardHolder = keyboardHolder;
	}

	public void setListener(ChatHudListener listener) {
		this.listener = listener;
	}

	public void setShowInputText(boolean showInputText) {
		this.showInputText = showInputText;
	}

	/**
	 * Fades the progress image out when toMin is set and in otherwise, over 400 ms, passing the
	 * same direction to the callback.
	 */
	void animateProgress(boolean toMin) {
		if (!playing) {
			return;
		}

        if (toMin) {
            progressAnimator = TransitionAnimations.loadFadeOutProgress(micProgress, new HudFadeCallback(this, toMin));
        } else {
            progressAnimator = TransitionAnimations.loadFadeInProgress(micProgress, new HudFadeBackCallback(this, toMin));
        }
        progressAnimator.setDuration(400);
        progressAnimator.start();
	}

	private void bindViews() {
		micProgress = (ImageView) findViewById(R.id.imgMicProgress);
		playButton = (RelativeLayout) findViewById(R.id.btnPlay);
		okButton = (ImageButton) findViewById(R.id.btnOk);
		cancelButton = (ImageButton) findViewById(R.id.btnCancel);
		addTextButton = (TextView) findViewById(R.id.btnAddText);
		addCommentButton = findViewById(R.id.btnAddComment);
		commentPanel = findViewById(R.id.pnlInputComment);
		smilesCommentButton = findViewById(R.id.btnSmilesComment);
		commentEdit = (EditText) findViewById(R.id.etxtInputComment);
		inputTextEdit = (EditText) findViewById(R.id.etxtInputText);
		inputTextPanel = findViewById(R.id.pnlInputText);
		smilesButton = findViewById(R.id.btnSmiles);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		clearTextButton = findViewById(R.id.btnClearText);
		clearCommentButton = findViewById(R.id.btnClearComment);
	}

	private void bindListeners() {
		playButton.setOnClickListener(this);
		clearTextButton.setOnClickListener(this);
		clearCommentButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		addTextButton.setOnClickListener(this);
		addCommentButton.setOnClickListener(this);
		smilesButton.setOnClickListener(this);
		smilesCommentButton.setOnClickListener(this);
		inputTextEdit.setOnClickListener(this);
		commentEdit.setOnClickListener(this);
		
		inputTextEdit.setOnFocusChangeListener(new TextInputFocusListener(this));
		commentEdit.setOnFocusChangeListener(new CommentInputFocusListener(this));
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == playButton.getId()) {
			// The first press starts playback and calls onSend; the next press calls onClear.
			playing = !playing;
			if (playing) {
				if (listener != null) {
					listener.onSend();
				}
			} else {
				if (listener != null) {
					listener.onClear();
				}
			}			
		} else if (view.getId() == okButton.getId()) {
			if (listener != null) {
				// Each value is null when its panel is hidden or its trimmed text is empty.
				listener.onInsertText(getSendText(), getSendComment());
			}
			// Both fields are emptied after sending, even when no listener is set.
			inputTextEdit.setText("");
			commentEdit.setText("");

		} else if (view.getId() == cancelButton.getId()) {
			if (listener != null) {
				listener.onFocus();
			}

		} else if (view.getId() == addTextButton.getId()) {
			addTextButton.setVisibility(View.GONE);
			// The panel width is fixed to the screen width minus indent_30 before the panel is
			// shown, and requestLayout applies it.
			inputTextPanel.getLayoutParams().width = DeviceInfo
					.getScreenWidth()
					- AppUtils
							.getContext()
							.getResources()
							.getDimensionPixelSize(R.dimen.indent_30);
			inputTextPanel.requestLayout();
			inputTextPanel.setVisibility(View.VISIBLE);
			
			// Focusability is turned back on here because the add-comment branch turns it off.
			inputTextEdit.setFocusable(true);  
			inputTextEdit.setFocusableInTouchMode(true); 
			inputTextEdit.requestFocus();
			
			if (listener != null) {
				listener.onHideKeyboard();
			}
			// The scroll is posted 100 ms later instead of running now, so it happens after this
			// handler and the layout it requested.
			scrollView.postDelayed(new ScrollToBottomRunnable(this), 100);

		} else if (view.getId() == smilesButton.getId()) {
			inputMode = InputMode.TEXT;
			// The caret is saved before the dialog takes focus, because the picker callback
			// inserts at this saved range.
			textSelectionStart = inputTextEdit.getSelectionStart();
			textSelectionEnd = inputTextEdit.getSelectionEnd();
			openSmilesDialog();

		} else if (view.getId() == smilesCommentButton.getId()) {
			commentSelectionStart = commentEdit.getSelectionStart();
			commentSelectionEnd = commentEdit.getSelectionEnd();
			inputMode = InputMode.COMMENT;
			openSmilesDialog();

		} else if (view.getId() == addCommentButton.getId()) {
			addCommentButton.setVisibility(View.GONE);
			commentPanel.getLayoutParams().width = DeviceInfo
					.getScreenWidth()
					- AppUtils
							.getContext()
							.getResources()
							.getDimensionPixelSize(R.dimen.indent_30);
			commentPanel.requestLayout();
			commentPanel.setVisibility(View.VISIBLE);
			// Keeps the text field from taking focus while the comment panel opens; the add-text
			// branch makes it focusable again.
			inputTextEdit.setFocusable(false);
			
			if (listener != null) {
				listener.onDismiss();
			}
			scrollView.postDelayed(new ScrollAndFocusRunnable(this), 100);	

		} else if (view.getId() == inputTextEdit.getId()) {
			// Tapping a field records its caret, so a later smiley lands where the user tapped.
			textSelectionStart = inputTextEdit.getSelectionStart();
			textSelectionEnd = inputTextEdit.getSelectionEnd();

		} else if (view.getId() == commentEdit.getId()) {
			commentSelectionStart = commentEdit.getSelectionStart();
			commentSelectionEnd = commentEdit.getSelectionEnd();

		} else if (view.getId() == clearTextButton.getId()) {
			inputTextEdit.setText("");

		} else if (view.getId() == clearCommentButton.getId()) {
			commentEdit.setText("");
		} 
	}

	/**
	 * Opens the picker only when a current activity exists and no picker dialog or builder is
	 * pending. It hides the keyboard first, then installs a cancel button and a dismiss listener
	 * bound to this view.
	 */
	private void openSmilesDialog() {
		Activity act = AppUtils.getProgramController().getCurrentActivity();
		if (act == null) {
			return;
		}

		if (smilesDialog != null || smilesDialogBuilder != null) {
			return;
		}

		if (keyboardHolder != null) {
			keyboardHolder.hide();
		}

		smilesDialogBuilder = new DialogBuilder(
				AppUtils.getContext());

		smilesDialogBuilder.setContentView(getControlSmiles());
		smilesDialogBuilder.setButton(1, AppUtils
				.getContext().getString(R.string.cancel),
				new InputToggleClickListener(this));
		smilesDialog = DialogFactory.create(act,
				smilesDialogBuilder);
		
		smilesDialog.setDismissListener(new PopupDismissListener(this));
	}

	@Override
	public void onSmileSelected(String spanId) {
		boolean isComment = inputMode == InputMode.COMMENT;
		try {
			EditText editText = isComment ? commentEdit : inputTextEdit;
			int start = isComment ? commentSelectionStart : textSelectionStart;
			int end = isComment ? commentSelectionEnd : textSelectionEnd;

			SpannableStringBuilder sb = new SpannableStringBuilder(editText
					.getText());
			// An empty selection gets the id inserted, and a range is replaced. Example: "hello"
			// with saved range 1..3 and a 4-character id gives the id at 1..5, an image span over
			// 1..5 and the caret at 5.
			if (start == end) {
				sb.insert(start, spanId);
			} else {
				sb.replace(start, end, spanId);
			}
			// The span is sized from the text_18 dimension; when createSpan returns null, the id
			// stays as plain text.
			ImageSpan span = SmileyCatalog.createSpan(spanId,
					AppUtils.getContext().getResources()
							.getDimensionPixelSize(R.dimen.text_18));
			if (span != null) {
				sb.setSpan(span, start, start + spanId.length(),
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}

			editText.setText(sb, TextView.BufferType.SPANNABLE);
			start += spanId.length();
			editText.setSelection(start, start);
			editText.requestFocus();
			if (keyboardHolder != null)
				keyboardHolder.show();
		} catch (Exception e) {
			if (isComment) {
				commentSelectionEnd = commentSelectionStart = 0;
			} else {
				textSelectionEnd = textSelectionStart = 0;
			}
		}
		
		// The picker is dismissed whether or not the insertion succeeded.
		if (smilesDialog != null) {
			smilesDialog.dismiss();
		}
	}

	private void stopProgressAnimation() {
		if (progressAnimator != null) {
			progressAnimator.cancel();
			progressAnimator = null;
		}
		// Alpha is set back to 1 so that a fade cancelled midway does not leave the image partly
		// transparent.
		micProgress.setAlpha(1);
	}

	public void resetProgress() {
		micProgress.setImageDrawable(null);
		playing = false;
		stopProgressAnimation();
	}

	/**
	 * Swaps in the progress image and restarts the fade-out from full alpha; the fade starts only
	 * if the play button has already set playing.
	 */
	public void startProgress(int duration) {
		micProgress.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_play_progress));
		stopProgressAnimation();
		animateProgress(true);
	}

	/**
	 * With showInputText set, both add buttons return and both panels collapse; otherwise all four
	 * are hidden.
	 */
	private void updateInputVisibility() {
		if (showInputText) {
			addTextButton.setVisibility(View.VISIBLE);
			inputTextPanel.setVisibility(View.GONE);
			addCommentButton.setVisibility(View.VISIBLE);
			commentPanel.setVisibility(View.GONE);
		} else {
			addTextButton.setVisibility(View.GONE);
			inputTextPanel.setVisibility(View.GONE);
			commentPanel.setVisibility(View.GONE);
			addCommentButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Ends the playing state, stops the fade and collapses any open text or comment panel back to
	 * its add button, without clearing the typed text.
	 */
	public void onPlaybackEnded() {
		playing = false;
		stopProgressAnimation();
		updateInputVisibility();

	}

	/**
	 * Returns null when the comment panel is hidden or holds only whitespace; otherwise it returns
	 * the trimmed text with each smiley-pattern match rewritten by smileCallback.
	 */
	private String getSendComment() {
		if (commentPanel.getVisibility() != View.VISIBLE) {
			return null;
		}
		String spannedText = commentEdit.getText().toString().trim();
		if (StringUtils.isEmpty(spannedText)) {
			return null;
		}

		spannedText = SpanUtils.replaceAll(SmileParser.getPattern(), spannedText,
				smileCallback);
		return spannedText;
	}

	/**
	 * Same rules as getSendComment, applied to the main text field.
	 */
	private String getSendText() {
		if (inputTextPanel.getVisibility() != View.VISIBLE) {
			return null;
		}
		String spannedText = inputTextEdit.getText().toString().trim();
		if (StringUtils.isEmpty(spannedText)) {
			return null;
		}

		spannedText = SpanUtils.replaceAll(SmileParser.getPattern(), spannedText,
				smileCallback);
		return spannedText;
	}

	public SmilePicker getControlSmiles() {
		SmilePicker sp = smilesControlRef.get();
		if (sp == null) {
			sp  = new SmilePicker(AppUtils.getContext());
			sp.setListener(this);
			smilesControlRef = new SoftReference<SmilePicker>(sp);
		}
		
		return sp;
	}

	public int getHeightWithComment() {
		return AppUtils
				.getContext()
				.getResources()
				.getDimensionPixelSize(
						R.dimen.input_audio_height_play_with_comment_field);
	}

	public int getHeightWithText() {
		return AppUtils.getContext().getResources()
				.getDimensionPixelSize(R.dimen.input_audio_height_play_with_text_field);
	}

	/**
	 * Uses the taller with-add-text height when showInputText is set, since the add buttons then
	 * reappear after playback.
	 */
	public int getSimpleHeight() {
		return showInputText ? AppUtils
				.getContext()
				.getResources()
				.getDimensionPixelSize(
						R.dimen.input_audio_height_play_with_add_text)
				: AppUtils.getContext().getResources()
						.getDimensionPixelSize(R.dimen.input_audio_height_play);
	}
}
