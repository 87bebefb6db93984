/*
 * Runs the voice-recording HUD: onVoiceEvent takes numbered events, starts and stops the recorder,
 * and moves the panel from record view to playback view to dismissal. The root view is inflated
 * once and re-added to hudPanel on each start. The record view, play view and recorder are created
 * on first use. Fades and height changes run through small listener and runnable classes that
 * reach back into the package-private fields. The keyboard holder, when present, is shown for text
 * or comment input and hidden with the HUD.
 */
package com.zenvitor.android.controllers;

import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenvitor.android.R;
import com.zenvitor.android.audio.SoundRecordPlayer;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.IntQuad;
import com.zenvitor.android.help_classes.PopupController;
import com.zenvitor.android.help_classes.TransitionAnimations;
import com.zenvitor.android.phrases.MediaProvider;
import com.zenvitor.android.ui.custom.ControlHudVoicePlay;
import com.zenvitor.android.ui.custom.ControlHudVoiceRecord;
import com.zenvitor.android.ui.custom.ViewHudPanel;

public class HudVoiceInputController implements View.OnClickListener, View.OnTouchListener {
	final ViewHudPanel hudPanel;
	private final Context context;
	private View rootView;
	private ControlHudVoiceRecord recordView;
	private ControlHudVoicePlay playView;
	View inputRoot;
	VoiceInputCallback callback;
	private SoundRecordPlayer recorder;
	/**
	 * True from showRecordView until the HUD is cleared, either directly in hideHud or later by
	 * HideHudRunnable.
	 */
	boolean hudShown = false;
	/**
	 * Reset on each start event and set by VoiceRecorderCallbacks.onComplete.
	 */
	boolean recordReady = false;
	private long recordStartMillis;
	private boolean centered;
	private final boolean withoutHeader;
	private final boolean hasAudioIndent;
	private final boolean showInputText;
	private final PopupController keyboardHolder;
	private final MediaProvider recordSettings;
	
	public HudVoiceInputController(ViewHudPanel hudPanel, Context context, VoiceInputCallback callback, boolean centered,
			MediaProvider recordSettings, boolean showInputText, PopupController keyboardHolder){
		// Defaults to keeping the header margin and applying the audio indent.
		this(hudPanel, context, callback, centered, false, true, recordSettings, showInputText, keyboardHolder);
	}
	
	public HudVoiceInputController(ViewHudPanel hudPanel, Context context, VoiceInputCallback callback, boolean centered, 
			boolean noHeader, boolean hasAudioIndent, MediaProvider recordSettings, boolean showInputText,
			PopupController keyboardHolder){
		this.context = context;
		this.hudPanel = hudPanel;
		this.callback = callback; 
		this.recordSettings = recordSettings;
		this.centered = centered;
		this.withoutHeader = noHeader;
		this.hasAudioIndent = hasAudioIndent;
		this.showInputText = showInputText;
		this.keyboardHolder = keyboardHolder;
	}
	
	/**
	 * Clears the panel, makes it consume touches, and attaches the shared root view with both
	 * child views invisible; showRecordView reveals the record view later.
	 */
	private void attachToPanel(Context context) {
		hudPanel.removeAllViews();
		hudPanel.setOnTouchListener(this);
		hudPanel.setOnClickListener(null);
		// Inflated only on the first start and reused by later sessions.
		if (rootView == null)
		{
			rootView = LayoutInflater.from(context).inflate(R.layout.control_chat_recordvoiceroot, null);
			inputRoot = rootView.findViewById(R.id.pnlInputRoot);
			inputRoot.setFocusable(true);
			inputRoot.setClickable(true);
			inputRoot.setFocusableInTouchMode(true);
		}
		getRecordView().setVisibility(View.INVISIBLE);
		getPlayView().setVisibility(View.INVISIBLE);
		int audioIndent = 0;
		if (hasAudioIndent) {
			audioIndent = this.context.getResources().getDimensionPixelSize(R.dimen.chat_input_audio_hud_indent);
		}

		RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The top margin adds the header height unless there is no header or the panel is
		// centered: with an indent of 8 and a header of 56 the margins are 8, 64, 8, 8; when
		// centered they are 8 on every side.
		lparams.setMargins(audioIndent, withoutHeader || centered ? audioIndent : this.context.getResources().getDimensionPixelSize(R.dimen.fragment_header_height) + audioIndent, audioIndent, audioIndent);
		lparams.addRule(centered ? RelativeLayout.CENTER_IN_PARENT: RelativeLayout.ALIGN_TOP, RelativeLayout.TRUE);
		hudPanel.addView(rootView, lparams);
	}
	
	private void setKeyboardShown(boolean isShown) {
		if (keyboardHolder == null) {
			return;
		}
		if (isShown) {			
			keyboardHolder.show();
		} else {
			keyboardHolder.hide();
		}
	}

	/**
	 * Listeners are removed at once even while the fade runs, so taps during the fade no longer
	 * reach this controller.
	 */
	final void hideHud() {
		setKeyboardShown(false);
		if (hudPanel.getVisibility() == View.VISIBLE) {
			AnimatorSet animator = TransitionAnimations.loadFadeOut(hudPanel, new HideHudAnimListener(this));
    		animator.setDuration(100);
    		animator.start();
		} else {
			hudPanel.removeAllViews();
			hudPanel.setVisibility(View.GONE);
			hudShown = false;
		}
		hudPanel.setOnTouchListener(null);
		hudPanel.setOnClickListener(null);
	}

	/**
	 * When the panel is already visible, this only swaps the play view for the record view, and
	 * does so only if the play view is showing. Otherwise it shows the panel with a transparent
	 * background and fades it in over 100 ms.
	 */
	final void showRecordView() {
		resetInputHeight();
		if (hudPanel.getVisibility() == View.VISIBLE) {
			if (getPlayView().getVisibility() == View.VISIBLE) {
				hidePlayView();
				
				revealRecordButton();
			}
		} else {			
			getRecordView().setAlpha(1f);
			getRecordView().setVisibility(View.VISIBLE);
			getPlayView().setVisibility(View.INVISIBLE);
	
			hudPanel.setBackgroundColor(AppUtils.getContext().getResources().getColor(android.R.color.transparent));
			hudPanel.setVisibility(View.VISIBLE);
			hudShown = true;
			hudPanel.setOnTouchListener(this);
			hudPanel.setOnClickListener(null);
					
			AnimatorSet animator = TransitionAnimations.loadFadeIn(hudPanel, null);
			animator.setDuration(100);
			animator.start();
		}
	}

	private void revealRecordButton() {
		getRecordView().setAlpha(1f);
		getRecordView().setVisibility(View.VISIBLE);
		
		AnimatorSet animator = TransitionAnimations.loadFadeIn(getRecordView(), null);
		animator.setDuration(100);
		animator.start();
	}
	
	final void showTextInput() {
		// The height snaps to the play view's simple height, then after 100 ms
		// TextHeightAnimRunnable grows it to the height-with-text; the keyboard is shown at once.
		RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams) inputRoot.getLayoutParams();
		lparams.height = getPlayView().getSimpleHeight();
		inputRoot.requestLayout();
		inputRoot.postDelayed(new TextHeightAnimRunnable(this, lparams), 100);
		
		setKeyboardShown(true);
	}
	
	final void showCommentInput() {
		// Starts from the height-with-text, and after 100 ms CommentHeightAnimRunnable moves it to
		// the height-with-comment.
		RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams) inputRoot.getLayoutParams();
		lparams.height = getPlayView().getHeightWithText();
		inputRoot.requestLayout();
		inputRoot.postDelayed(new CommentHeightAnimRunnable(this, lparams), 100);
		
		setKeyboardShown(true);
	}

	private void showVoicePlay() {
		// The touch listener is removed because onTouch returning true keeps clicks from firing;
		// after this, a tap on the panel reaches onClick and closes the HUD.
		hudPanel.setOnTouchListener(null);
		hudPanel.setOnClickListener(this);
		
		getPlayView().onPlaybackEnded();
		getPlayView().setAlpha(1f);
		getPlayView().setVisibility(View.VISIBLE);
		
		AnimatorSet animator = TransitionAnimations.loadFadeIn(getPlayView(), null);
		animator.setDuration(100);
		animator.start();

		RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams) inputRoot.getLayoutParams();
		// The height starts at the record height, and 150 ms later SimpleHeightAnimRunnable
		// animates it to the simple height over 300 ms.
		lparams.height = context.getResources().getDimensionPixelSize(R.dimen.input_audio_height_record);
		inputRoot.requestLayout();
		inputRoot.postDelayed(new SimpleHeightAnimRunnable(this, lparams), 150);
	}

	private void hideRecordView() {
		AnimatorSet animator = TransitionAnimations.loadFadeOut(getRecordView(), new HideRecordAnimListener(this));
		animator.setDuration(100);
		animator.start();
	}

	private void hidePlayView() {
		AnimatorSet animator = TransitionAnimations.loadFadeOut(getPlayView(), new PlayHideAnimListener(this));
		animator.setDuration(100);
		animator.start();
	}

	private void resetInputHeight() {
		RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams) inputRoot.getLayoutParams();
		lparams.height = context.getResources().getDimensionPixelSize(R.dimen.input_audio_height_record);
		inputRoot.requestLayout();
	}
	
	/**
	 * The code in first selects the action: 0 starts, 1 stops and closes, 2 stops and shows
	 * playback, 3 and 4 go to the record view, 5 closes; other codes are ignored.
	 */
	public void onVoiceEvent(IntQuad eventData){
		if (eventData.first == 0) // start recording
		{
			// A start is ignored while a HUD is attached or visible, so repeated start events do
			// not stack sessions.
			if (hudPanel.getChildCount() != 0 || hudPanel.getVisibility() == View.VISIBLE)
				return;
			recordReady = false;
			attachToPanel(hudPanel.getContext());
			// On failure, the panel is cleared so later starts are accepted, and the callback is
			// notified that the HUD was dismissed.
			try 
			{
				getRecorder().startPlayback();
				((Vibrator) AppUtils.getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100l);
				if (getRecorder().isPlaying())
				{
					recordStartMillis = System.currentTimeMillis();
					// StartRecordRunnable checks isPlaying again when it runs, so the record view
					// appears only if the recorder is still running then.
					rootView.postDelayed(new StartRecordRunnable(this), 1);
				}
			} 
			catch (Exception e) 
			{
				// Any exception here, including from the vibrator service, takes this path.
				e.printStackTrace();
				hideHud();
				if (callback != null)
					callback.onHudDismissed();
			}
		}
		else if (eventData.first == 3)
			getRecordView().handleRecordEvent(eventData);
		else if (eventData.first == 4)
			getRecordView().handleRecordEvent(eventData);
		else if(eventData.first == 2) // stop recording and show playback
		{
			getRecorder().stopPlayback();
			hideRecordView();
			showVoicePlay();
		}
		else if (eventData.first == 1) // stop recording and close the hud
		{
		    getRecorder().stopPlayback();
			hideHud();
		}
		else if(eventData.first == 5)
			hideHud();
	}

	public boolean isRecordReady() {
		return recordReady;
	}
	
	public ControlHudVoiceRecord getRecordView(){
		// Looked up from rootView, so this is valid only after attachToPanel has inflated it.
		if(recordView == null)
			recordView = ((ControlHudVoiceRecord)rootView.findViewById(R.id.rootVoiceRecord));
		return recordView;
	}
	
	public ControlHudVoicePlay getPlayView(){
		if(playView == null)
		{
			playView = ((ControlHudVoicePlay)rootView.findViewById(R.id.rootVoicePlay));
			playView.setShowInputText(showInputText);
			playView.setKeyboardHolder(keyboardHolder);
			playView.setListener(new VoicePlayForwarder(this));
		}
		return playView;
	}
	
	public SoundRecordPlayer getRecorder(){
		if (recorder == null) {
			// Progress updates go to RecordProgressForwarder and other recorder callbacks to
			// VoiceRecorderCallbacks.
			recorder = new SoundRecordPlayer(new RecordProgressForwarder(this), new VoiceRecorderCallbacks(this), recordSettings);
		}
		return recorder;
	}
	
	public boolean hasMinRecordLength() {
		// True once the recorded duration reaches 100, in the recorder's own units.
		return getRecorder().getRecordedDuration() >= 100;
	}
	
	public boolean isCancelable(){
		// Cancelable when the recorded duration is under 100 or more than 100 ms have passed since
		// the start. For example, a duration of 150 read 50 ms after the start gives false, and
		// read 200 ms after it gives true.
		return (getRecorder().getRecordedDuration() < 100)||(System.currentTimeMillis() - recordStartMillis > 100L);
	}
	
	public void stopRecorder(){
		getRecorder().stopPlayback();
	}
	
	public boolean isHudShown(){
		return hudShown;
	}
	
	public void closeHud(){
		// Stops the recorder and playback of the recorded file, and restores the record height,
		// before hiding.
		getRecorder().stopPlayback();		
		getRecorder().stopRecordedFile();
		resetInputHeight();
		hideHud();
	}
	
	@Override
	public void onClick(View v) {
		// Fires only after showVoicePlay has set this as the panel's click listener.
		if (v.getId() == hudPanel.getId())
		{
			closeHud();
			if(callback != null)
				callback.onHudDismissed();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes every touch on the panel while it is set as the touch listener.
		return v.getId() == hudPanel.getId();
	}

}
