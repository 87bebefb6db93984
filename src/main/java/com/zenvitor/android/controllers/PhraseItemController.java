/*
 * Controls one phrase row in the HUD list: getView inflates the layout once, then bindWithPadding
 * attaches a PhraseItem, registers this as its renderer and fills texts, favorite icon and
 * playback state. Clicks toggle the expanded summary, play or stop audio, send the phrase as text
 * or flip its favorite mark, and long presses open a two-entry popup menu. Touches on the record
 * button drive a HudVoiceInputController with IntQuad events, and results leave through
 * HudCallbacks. While playing, the play icon pulses through ExpandEndCallback and
 * CollapseEndCallback, and delayed runnables gated by TooltipManager's session flags report panel
 * views.
 */
package com.zenvitor.android.controllers;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvitor.android.R;
import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.chat.WordAudioItem;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.help_classes.IntQuad;
import com.zenvitor.android.help_classes.TransitionAnimations;
import com.zenvitor.android.help_classes.ViewBounds;
import com.zenvitor.android.help_classes.imaging.UrlRequest;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.model.Placement;
import com.zenvitor.android.model.PlaybackState;
import com.zenvitor.android.model.TextDetail;
import com.zenvitor.android.phrases.BaseItem;
import com.zenvitor.android.phrases.PhraseItem;
import com.zenvitor.android.phrases.PhraseView;
import com.zenvitor.android.phrases.TypedPhraseItem;
import com.zenvitor.android.lessons.LessonInfo;
import com.zenvitor.android.device.DeviceInfo;
import com.zenvitor.android.device.LineSeparator;
import com.zenvitor.android.ui.custom.ViewHudPanel;
import com.zenvitor.android.ui.dialogs.ColorScheme;
import com.zenvitor.android.ui.dialogs.DialogBuilder;
import com.zenvitor.android.ui.dialogs.DialogFactory;
import com.zenvitor.android.ui.dialogs.PopupDialog;
import com.zenvitor.android.ui.contextmenu.ItemPopupMenu;
import com.zenvitor.android.ui.contextmenu.PopupMenuListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhraseItemController extends HudItemController implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener, PhraseView,
		PopupMenuListener {

	/**
	 * Set lazily by getTouchSlop to a tenth of the screen height; 0 means not yet computed.
	 */
	private float touchSlop;
	/**
	 * Current play-button fade; replaced on each pulse step and cancelled by resetPlayState.
	 */
	private AnimatorSet animator;
	/**
	 * Set by setItems; while true, record touches and send-as-text are ignored.
	 */
	private boolean locked;
	/**
	 * Duration handed to the expand and collapse transitions.
	 */
	private final int animDuration = 100;
	/**
	 * Passed to TypedPhraseItem.setPartTypes on each bind, so a change through setItems takes
	 * effect at the next bind.
	 */
	private List<TextDetail> tags;

	private Context context;
	/**
	 * Package-private views are read by LayoutReadyListener, PhraseRecordListener and the posted
	 * runnables.
	 */
	View rootView;
	View topPanel;
	ImageView recordButton;
	ImageView sendTextButton;
	ImageView favoriteIcon;
	private TextView summaryText;
	private LinearLayout infoPanel;
	private View loadProgressBottom;
	private View loadProgressTop;
	private TextView nameText;
	private ImageView playTopIcon;
	private View playTopPanel;
	private View playBottomPanel;
	private HudVoiceInputController recorder;
	/**
	 * showVocabDialog does nothing while this is non-null.
	 */
	PopupDialog vocabDialog;
	HudCallbacks listener;
	PhraseItem phrase;
	private ImageView playBottomIcon;
	private View bottomPanel;
	private ImageView expandIcon;
	private ItemPopupMenu contextMenu;
	/**
	 * True from showPlaying until resetPlayState; the fade callbacks read it to continue or end
	 * the pulse.
	 */
	boolean playing;
	/**
	 * Set while setPhraseData waits on updatePhrase; onClick ignores every click while true, and
	 * bind clears it.
	 */
	boolean busy;
	/**
	 * Non-null only on the controller that registered the LayoutReadyListener.
	 */
	ViewTreeObserver.OnGlobalLayoutListener layoutListener;

	public PhraseItemController(Context context, ViewHudPanel panel, HudCallbacks listener) {
        super(panel);
		this.context = context;
		this.listener = listener;
	}

	/**
	 * Shows or hides the bottom panel and send button and stores the state in phrase.autoPlay, so
	 * a rebound item reopens as it was left; animate picks a transition over an immediate
	 * visibility change.
	 */
	private void setExpanded(boolean restore, boolean animate) {
		phrase.autoPlay = restore;
		if (restore) {
			topPanel.setBackgroundResource(R.drawable.chat_phrase_back_expand);
			expandIcon.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_free_chat_arrow_up_sub));
			if (animate) {
				TransitionAnimations.slideOpen(bottomPanel, animDuration);
				TransitionAnimations
						.animateHeight(
								sendTextButton,
								animDuration,
								AppUtils.getProgramController().getResources().getDimensionPixelSize(R.dimen.chat_input_phrasebook_phrase_item_height),
								AppUtils.getProgramController().getResources().getDimensionPixelSize(R.dimen.chat_input_phrasebook_phrase_item_height));
				// ShowVocabRunnable runs 200 ms later and fires onViewClicked only if the phrase
				// is still expanded.
				scheduleDelayedShow();
			} else {
				bottomPanel.setVisibility(View.VISIBLE);
				sendTextButton.setVisibility(View.VISIBLE);
			}
			// Until sessionHintB is set, ShowPhraseRunnable reports panel views 100 ms later; it
			// rechecks and sets the flag, so only one report happens.
			if (!TooltipManager.sessionHintB) {
				new Handler().postDelayed(new ShowPhraseRunnable(this), 100);
			}
		} else {
			topPanel.setBackgroundResource(R.drawable.chat_phrase_back);
			expandIcon.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_free_chat_arrow_down_sub));
			if (animate) {
				TransitionAnimations.collapseView(sendTextButton, animDuration);
				TransitionAnimations.collapseView(bottomPanel, animDuration);
			} else {
				bottomPanel.setVisibility(View.GONE);
				sendTextButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Hold-to-record gesture: down sends event 0 when the recorder is cancelable, move sends 3
	 * with second 0 inside the widened button bounds or 1 outside, up sends 1 or 2, and cancel
	 * sends 1.
	 */
	private boolean onRecordTouch(View v, MotionEvent ev) {
		boolean lret = false;
		Rect r = ViewBounds.getBounds(v);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
            // When the recorder is not cancelable the down returns false and is left unconsumed.
            if (getRecorder().isCancelable()) {
                // Reports action 2 to the listener as the press starts.
                dispatchAction(2);
                setRecordingPressed(true);
                IntQuad iq = new IntQuad();
                iq.first = 0;
                getRecorder().onVoiceEvent(iq);
                break;
            }
			return lret;
		case MotionEvent.ACTION_UP:
			setRecordingPressed(false);
			getRecorder().stopRecorder();
			// Example: with slop 192 on a 1920-pixel screen and bounds left 100, a release at raw
			// x -100 is below -92, so event 1 goes out at once and the length check is skipped.
			IntQuad iq = new IntQuad();
			// Releasing outside the button (plus slop) cancels the recording
			if ((ev.getRawX() < (r.left - getTouchSlop()))
					|| (ev.getRawY() < (r.top - getTouchSlop()))
						|| (ev.getRawX() > (r.right + getTouchSlop()))
								|| (ev.getRawY() > (r.bottom + getTouchSlop())))
			{
				iq.first = 1;
				getRecorder().onVoiceEvent(iq);
				return true;
			}
            // Long enough gives event 2 and disables the button until PhraseRecordListener
            // re-enables it; too short gives event 1, with a toast only if isRecordReady holds.
            if (getRecorder().hasMinRecordLength()) {
				iq.first = 2;
				recordButton.setEnabled(false);
			}
			else {
				if (getRecorder().isRecordReady())
				{	Toast.makeText(context, context.getResources().getString(R.string.very_short_sound), Toast.LENGTH_SHORT).show(); }
				iq.first = 1;
			}
            getRecorder().onVoiceEvent(iq);
			break;
		case MotionEvent.ACTION_MOVE:

            dispatchAction(2);
			IntQuad iq2 = new IntQuad();
			// Same widened-bounds test as on release, negated, so second is 0 inside and 1
			// outside.
			if (!((ev.getRawX() < (r.left - getTouchSlop()))
					|| (ev.getRawY() < (r.top - getTouchSlop()))
						|| (ev.getRawX() > (r.right + getTouchSlop())) || (ev.getRawY() > (r
							.bottom + getTouchSlop())))) {
				iq2.first = 3;
				iq2.second = 0;
				getRecorder().onVoiceEvent(iq2);
			} else {
				iq2.first = 3;
				iq2.second = 1;
				getRecorder().onVoiceEvent(iq2);
			}
			break;

		// Cancel reports action 0 instead of 2 and always ends with event 1.
		case MotionEvent.ACTION_CANCEL:
			dispatchAction(0);
			setRecordingPressed(false);
			IntQuad iq3 = new IntQuad();
			iq3.first = 1;
			getRecorder().onVoiceEvent(iq3);
			break;

		default:
			break;
		}

		// Every path except an uncancelable down consumes the event.
		return true;
	}

	/**
	 * HudPanelForwarder turns this into onActionSelected.
	 */
	private void dispatchAction(int action) {
		if (listener != null)
			listener.onPageSelected(action);
	}

	/**
	 * NONE shows spinners, PLAYING starts the pulse, PAUSED only stops the pulse and restores
	 * alpha, and STOPPED shows the play icons.
	 */
	private void applyPlaybackState(PlaybackState state) {
		switch (state) {
		case NONE:
			showLoadingSpinners();
			break;
		case PLAYING:
			showPlaying();
			break;
		case PAUSED:
			resetPlayState();
			break;
		case STOPPED:
			showStopped();
			break;
		default:
			break;
		}
	}

	private void setFavoriteIcon(boolean isFavorite) {
		favoriteIcon.setImageBitmap(ImageUtils.loadResourceBitmap(isFavorite ? R.drawable.ic_chat_favorite
				: R.drawable.ic_chat_add_as_favorite));
	}

	/**
	 * Does nothing unless playing. fade true runs a fade-out whose end callback calls back with
	 * false and the reverse, so the icon pulses in 400 ms steps until resetPlayState clears
	 * playing.
	 */
	final void animatePlayButtons(boolean fade) {
		if (playing) {
			if (fade) {
				animator = TransitionAnimations.loadFadeOutProgress(getPlayButton(), new ExpandEndCallback(this, fade));
			} else {
				animator = TransitionAnimations.loadFadeInProgress(getPlayButton(), new CollapseEndCallback(this, fade));
			}
			animator.setDuration(400);
			animator.start();
		}
	}

	final void setRecordingPressed(boolean pressed) {
		if (pressed) {
			recordButton.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_chat_hold_to_record_white));
			recordButton.setBackgroundResource(R.drawable.btn_chat_red);
		} else {
			recordButton.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_chat_hold_to_record_red));
			recordButton.setBackgroundResource(R.drawable.btn_chat_white);
		}
	}

	/**
	 * Example: a 1920-pixel-high screen gives 192; the value is recomputed only while the cache is
	 * 0.
	 */
	private float getTouchSlop() {
		if (touchSlop == 0) {
			touchSlop = DeviceInfo.getScreenHeight() * 0.1f;
		}

		return touchSlop;
	}

	/**
	 * Returns true only if an open recorder HUD was closed, which lets handleBackPressed consume
	 * the back press; the button is also restored and re-enabled.
	 */
	private boolean cancelRecording() {
		if (recorder != null && recorder.isHudShown()) {
			recorder.closeHud();
			setRecordingPressed(false);
			recordButton.setEnabled(true);
			return true;
		}

		return false;
	}

	/**
	 * Needs rootView inflated, so it runs only from getView.
	 */
	private void findViews() {
		expandIcon = (ImageView) rootView.findViewById(R.id.imgExpandCollapse);
		nameText = (TextView) rootView.findViewById(R.id.txtName);
		favoriteIcon = (ImageView) rootView.findViewById(R.id.imgFavorites);
		recordButton = (ImageView) rootView.findViewById(R.id.btnRecordAudio);
		sendTextButton = (ImageView) rootView.findViewById(R.id.btnSendAsText);
		playTopIcon = (ImageView) rootView.findViewById(R.id.imgPlayTop);
		playBottomIcon = (ImageView) rootView.findViewById(R.id.imgPlayBottom);
		loadProgressTop = rootView.findViewById(R.id.loadProgressTop);
		loadProgressBottom = rootView.findViewById(R.id.loadProgressBottom);
		infoPanel = (LinearLayout) rootView.findViewById(R.id.pnlInfo);
		summaryText = (TextView) rootView.findViewById(R.id.txtSummary);
		topPanel = rootView.findViewById(R.id.pnlTop);
		bottomPanel = rootView.findViewById(R.id.pnlBottom);
		playTopPanel = rootView.findViewById(R.id.pnlPlayTop);
		playBottomPanel = rootView.findViewById(R.id.pnlPlayBottom);
	}

	/**
	 * recordButton gets only a touch listener, and sendTextButton gets clicks but no long press.
	 */
	private void bindListeners() {
		bottomPanel.setOnClickListener(this);
		sendTextButton.setOnClickListener(this);
		summaryText.setOnClickListener(this);
		topPanel.setOnClickListener(this);
		nameText.setOnClickListener(this);
		playTopIcon.setOnClickListener(this);
		favoriteIcon.setOnClickListener(this);

		bottomPanel.setOnLongClickListener(this);
		summaryText.setOnLongClickListener(this);
		topPanel.setOnLongClickListener(this);
		nameText.setOnLongClickListener(this);
		favoriteIcon.setOnLongClickListener(this);
		playTopIcon.setOnLongClickListener(this);

		// The topPanel tag records whether a summary exists; onClick casts it to Boolean, so it
		// must be set before any click.
		topPanel.setTag(false);
		recordButton.setOnTouchListener(this);
		nameText.setFocusable(false);
		nameText.setMovementMethod(LinkMovementMethod.getInstance());
		summaryText.setFocusable(false);
		summaryText.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private void scheduleDelayedShow() {
		rootView.postDelayed(new ShowVocabRunnable(this), 200);
	}

	/**
	 * Developer mode appends "[mean, language]" on a new line after any comment, so even a phrase
	 * without a comment becomes expandable there.
	 */
	private void updateTexts() {
		CharSequence name = phrase.getSpannedText();
		CharSequence summary = phrase.getCommentText();

		if (AppPreferences.instance.getServerSettings().isDeveloperMode()) {
			summary = TextUtils.concat((summary == null ? "" : TextUtils.concat(summary, LineSeparator.getLineSeparator())),
					String.format("[%s, %s]", phrase.getMean(), phrase.getLanguage()));
		}

		// An empty summary hides the arrow but keeps its space, and a false tag makes top-panel
		// and name taps play the phrase instead of expanding.
		if (TextUtils.isEmpty(summary)) {
			expandIcon.setVisibility(View.INVISIBLE);
			topPanel.setTag(false);
		} else {
			topPanel.setTag(true);
			expandIcon.setVisibility(View.VISIBLE);
			summaryText.setText(summary, TextView.BufferType.SPANNABLE);
		}

		nameText.setText(name, TextView.BufferType.SPANNABLE);

		// Placement picks which play panel shows; any other value hides both.
		if (phrase.getPlacement() == Placement.BOTTOM) {
			playBottomPanel.setVisibility(View.VISIBLE);
			playTopPanel.setVisibility(View.INVISIBLE);
		} else if (phrase.getPlacement() == Placement.TOP) {
			playBottomPanel.setVisibility(View.INVISIBLE);
			playTopPanel.setVisibility(View.VISIBLE);
		} else {
			playBottomPanel.setVisibility(View.INVISIBLE);
			playTopPanel.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * resetPlayState stops any running pulse while loading.
	 */
	private void showLoadingSpinners() {
		loadProgressTop.setVisibility(View.VISIBLE);
		loadProgressBottom.setVisibility(View.VISIBLE);
		playTopIcon.setVisibility(View.GONE);
		playBottomIcon.setVisibility(View.GONE);
		resetPlayState();
	}

	private void showPlaying() {
		loadProgressTop.setVisibility(View.GONE);
		loadProgressBottom.setVisibility(View.GONE);
		playTopIcon.setVisibility(View.VISIBLE);
		playBottomIcon.setVisibility(View.VISIBLE);
		playTopIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_chat_audio));
		playBottomIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_chat_audio));
		// playing must be true before animatePlayButtons, which returns early otherwise.
		playing = true;
		animatePlayButtons(true);
	}

	private void showStopped() {
		loadProgressTop.setVisibility(View.GONE);
		loadProgressBottom.setVisibility(View.GONE);
		playTopIcon.setVisibility(View.VISIBLE);
		playBottomIcon.setVisibility(View.VISIBLE);
		// hasAudio selects the slow-play icon over the plain play icon.
		playTopIcon.setImageDrawable(phrase.hasAudio() ? context.getResources().getDrawable(R.drawable.ic_chat_slow_play) :
			context.getResources().getDrawable(R.drawable.ic_chat_play));
		playBottomIcon.setImageDrawable(phrase.hasAudio() ? context.getResources().getDrawable(R.drawable.ic_chat_slow_play) :
			context.getResources().getDrawable(R.drawable.ic_chat_play));
		resetPlayState();
	}

	/**
	 * Bottom icon while expanded, top icon otherwise, so the animated icon follows the panel state
	 * at the time of the call.
	 */
	final View getPlayButton()
	{	return bottomPanel.getVisibility() == View.VISIBLE ? playBottomIcon : playTopIcon;}

	/**
	 * Clearing playing ends the callback loop; cancelling drops the current fade, and both icons
	 * return to full opacity.
	 */
	private void resetPlayState() {
		playing = false;
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
		playBottomIcon.setAlpha(1.0f);
		playTopIcon.setAlpha(1.0f);
	}

	/**
	 * isKnown serves as the favorite mark: a known phrase gets markSeen, any other markNew, and
	 * the icon and onItemSelected get the flipped value.
	 */
	private void toggleFavorite() {
		if (phrase != null) {
			boolean isFavorite = phrase.getOwner().getPhraseManager().isKnown(phrase);
			if (isFavorite)
				phrase.getOwner().getPhraseManager().markSeen(phrase);
			else
				phrase.getOwner().getPhraseManager().markNew(phrase);
			setFavoriteIcon(!isFavorite);
			if (listener != null)
				listener.onItemSelected(phrase, !isFavorite);
		}
	}

	/**
	 * Calls markRepeated only for a phrase isKnown reports; runs after a phrase is sent as text or
	 * as a recording.
	 */
	final void removeFromFavorites()
	{	if (phrase != null && phrase.getOwner().getPhraseManager().isKnown(phrase))
			phrase.getOwner().getPhraseManager().markRepeated(phrase);}

	/**
	 * Builds a menu only when none is open, a phrase is bound and an activity is current; entry 0
	 * flips the favorite with a label for the current state, entry 1 sends as text. onDismissed
	 * clears contextMenu so the next long press can open another.
	 */
	private void showContextMenu() {

		Activity activity = AppUtils.getProgramController().getCurrentActivity();
		if (contextMenu == null && phrase != null && activity != null) {
			boolean isFavorite = phrase.getOwner().getPhraseManager().isKnown(phrase);
			contextMenu = new ItemPopupMenu(this);
			contextMenu.addItem(0, isFavorite ? R.drawable.ic_chat_favorite : R.drawable.ic_chat_add_as_favorite,
					AppUtils.getStringById(isFavorite ? R.string.remove_from_favorites : R.string.add_to_favorites));
			contextMenu.addItem(1, R.drawable.ic_chat_send_as_text_dark, AppUtils.getStringById(R.string.send_as_text));
			contextMenu.show(activity, nameText);
		}
	}

	/**
	 * The request has a null path and zero duration, unlike the recorded one built in
	 * PhraseRecordListener.
	 */
	private void sendAsText() {
		if (listener != null)
		{	listener.onMenuSelected(new UrlRequest(null, 0, phrase, null)); removeFromFavorites();	}
	}

	@Override
	public View getView() {
		// Inflates and caches once; the tag lets a holder get this controller back from the view.
		if (rootView == null) {
			rootView = LayoutInflater.from(context).inflate(R.layout.control_internalcategoryphraseitem, null);
			rootView.setTag(this);
			// Only the controller whose getView runs while sessionHintA is false registers
			// LayoutReadyListener; setting the flag here stops later rows from registering.
			if (!TooltipManager.sessionHintA) {
				TooltipManager.sessionHintA = true;
				layoutListener = new LayoutReadyListener(this);
				rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
			}
			findViews();
			bindListeners();
			setRecordingPressed(false);
		}
		return rootView;
	}

	/**
	 * Popup menu choice; indices match the entries added in showContextMenu, and 1 is ignored
	 * while locked.
	 */
	@Override
	public void onItemSelected(int index) {
		if (phrase != null) {
			switch (index) {
			case 0:
				toggleFavorite();
				break;
			case 1:
				if (!locked)
					sendAsText();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onPlayState(PlaybackState playState) {

		applyPlaybackState(playState);
	}

	@Override
	public void bind(BaseItem bi, int index) {
		bindWithPadding(bi, index, 0, 0);
	}

    @Override
    public void bindWithPadding(BaseItem bi, int index, int padding, int paddingTop) {
        super.bindWithPadding(bi, index, padding, paddingTop);
        if (phrase != null) {
            phrase.clearRenderer(this);
            if (contextMenu != null) {
                contextMenu.dismiss();
                contextMenu = null;
            }
        }
        // Clearing busy lets a row reused while waiting on setPhraseData accept clicks again.
        busy = false;
        // A BaseItem that is not a PhraseItem throws ClassCastException here.
        phrase = (PhraseItem) bi;
        phrase.setRenderer(this);
        if (phrase instanceof TypedPhraseItem) {
            ((TypedPhraseItem) phrase).setPartTypes(tags);
        }
        setExpanded(phrase.autoPlay, false);
        updateTexts();
        setFavoriteIcon(phrase.getOwner().getPhraseManager().isKnown(phrase));
        applyPlaybackState(phrase.getPlayState());
        // Example: bind passes 0 and 0, giving zero on all sides; padding 8 with paddingTop 4
        // gives left 8, top 4, right 8, bottom 8.
        getView().setPadding(padding, paddingTop, padding, padding);
    }

	@Override
	public void setPhraseData(LessonInfo linfo) {
		if (listener != null)
			listener.onVisibilityChanged(true);
		if (!AppPreferences.instance.isGetStartedComplete()) {
			AppPreferences.instance.setGetStartedComplete(true);
			Map<String, String> params = new HashMap<String, String>();
			params.put("Action", "Show Vocab List once");
			AnalyticsTracker.logEventWithParams("Action Chat", params);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("Action", "Show Vocab List");
		AnalyticsTracker.logEventWithParams("Action Chat", params);
		busy = true;
		phrase.getOwner().updatePhrase(linfo.getTitle(), new FilteredListListener(this, linfo));
	}

	/**
	 * Builds the vocabulary picker only if no dialog exists and an activity is current, otherwise
	 * the list is dropped; ResultCallback gets this controller and linfo, and
	 * onVisibilityChanged(false) answers the true sent by setPhraseData.
	 */
	public void showVocabDialog(final List<WordAudioItem> list, final LessonInfo linfo) {
		if (vocabDialog == null) {
			Activity activity = AppUtils.getProgramController().getCurrentActivity();
			if (activity != null) {
				VocabListController dialogVocab = new VocabListController(context, new ResultCallback(this, linfo));
				View content = dialogVocab.getView();
				dialogVocab.setVocabs(list);
				DialogBuilder builder = new DialogBuilder(context);
				builder.setContentView(content);
				builder.setColorScheme(ColorScheme.WhiteVocabs);
				builder.setButton(1, context.getString(R.string.cancel), null);
				builder.setTitle(context.getString(R.string.select_one));
				vocabDialog = DialogFactory.create(activity, builder);
				vocabDialog.setCancelable(false);
				vocabDialog.setOnDismissListener(new DismissClearListener(this));
				if (listener != null)
					listener.onVisibilityChanged(false);
			}
		}
	}

	@Override
	public void setVisible(boolean visible) {
		if (visible)
			setExpanded(false, true);
	}

	@Override
	public void setItems(boolean b, List<TextDetail> tags) {
		locked = b;
		this.tags = tags;
	}

	@Override
	public void stopRecording() {
		cancelRecording();
	}

	@Override
	public boolean handleBackPressed() {
        return cancelRecording();
	}

	/**
	 * Created lazily on the first record touch with the bound phrase's owner, so a phrase must be
	 * bound; later binds reuse this instance.
	 */
	public HudVoiceInputController getRecorder() {
		if (recorder == null) {
			recorder = new HudVoiceInputController(panel, context, new PhraseRecordListener(this), false, phrase.getOwner(), false, null);
		}
		return recorder;
	}

	@Override
	public void showLoading() {
		updateTexts();
	}

	@Override
	public void hideLoading() {
		Rect bounds = ViewBounds.getBounds(getView());
		Toast toast = Toast.makeText(AppUtils.getContext(),
				AppUtils.getContext().getString(R.string.replace_this_with_as_appropriate_when_recording), Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, bounds.top
				- AppUtils.getContext().getResources().getDimensionPixelSize(R.dimen.indent_70));
		toast.show();
	}

	@Override
	public void onDismissed() {
		contextMenu = null;
	}

	@Override
	public void onClick(View view) {
		if (busy)
			return;
		if ((Boolean) (topPanel.getTag()) && (view.getId() == topPanel.getId() || view.getId() == nameText.getId())) {
			if (bottomPanel.getVisibility() == View.VISIBLE) {
				if (listener != null)
					listener.onEnabledChanged(false);
				setExpanded(false, true);
			} else {
				if (listener != null)
					listener.onEnabledChanged(true);
				setExpanded(true, true);
			}
		} else if (view.getId() == playTopIcon.getId() || view.getId() == bottomPanel.getId() || view.getId() == summaryText.getId()
				|| !((Boolean) (topPanel.getTag())) && (view.getId() == topPanel.getId() || view.getId() == nameText.getId())) {
			if (phrase.getPlayState() == PlaybackState.PLAYING)
				phrase.stop();
			else if (phrase.getPlayState() == PlaybackState.STOPPED)
				phrase.play();
		} else if (view.getId() == sendTextButton.getId()) {
			if (!locked)
				sendAsText();
		} else if (view.getId() == favoriteIcon.getId()) {
			toggleFavorite();
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if (v.getId() == bottomPanel.getId() || v.getId() == summaryText.getId() || v.getId() == topPanel.getId()
				|| v.getId() == nameText.getId() || v.getId() == favoriteIcon.getId() || v.getId() == playTopIcon.getId()) {
			showContextMenu();
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		if (v.getId() == recordButton.getId() && !locked)
			return onRecordTouch(v, e);
		return false;
	}
}
