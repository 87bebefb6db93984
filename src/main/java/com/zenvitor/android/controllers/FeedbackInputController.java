package com.zenvitor.android.controllers;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;

import com.zenvitor.android.R;
import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.chat.ItemBase;
import com.zenvitor.android.help_classes.ChatIconCacheWithBackground;
import com.zenvitor.android.help_classes.SlideDirection;
import com.zenvitor.android.help_classes.imaging.FileRequest;
import com.zenvitor.android.help_classes.imaging.TextTarget;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.model.ChatInputType;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Builds the chat input panel on first getView(), switches between text and audio input, and
 * passes each result to chatData and the listener.
 */
public class FeedbackInputController implements View.OnClickListener, ResultListener, RecordStateListener {
	private ChatInputType inputMode = ChatInputType.TEXT;
	private Context context;
	private View textButton;
	private View audioButton;
	private ItemBase chatData;
	private View rootView;
	private RecordButtonController recordController;
	private FeedbackTextInputController textController;
	private ChatInputListener listener;
	private Map<ChatInputType, Pair<SlideDirection, View>> modeViews;
	/**
	 * No views exist yet. Every other method except onVoiceRecorded and onResult needs getView()
	 * to have run first.
	 */
	public FeedbackInputController(Context context, ChatInputListener listener, ItemBase chatData) {
		this.context = context;
		this.listener = listener;
		this.chatData = chatData;
		modeViews = new HashMap<ChatInputType, Pair<SlideDirection, View>>();
	}
	/**
	 * Runs inside getView() after rootView is assigned, so the getView() calls here return the
	 * inflated view instead of recursing.
	 */
	private void initViews(){
		textButton = getView().findViewById(R.id.btnInputText);
		audioButton = getView().findViewById(R.id.btnInputAudio);
		// setInputMode looks up the mode it is given in this map, so every mode passed to it needs
		// an entry here.
		modeViews.put(ChatInputType.TEXT, new Pair<SlideDirection, View>(SlideDirection.LEFT, getView().findViewById(R.id.btnInputText)));
		modeViews.put(ChatInputType.AUDIO, new Pair<SlideDirection, View>(SlideDirection.RIGHT, getView().findViewById(R.id.btnInputAudio)));
		recordController = new RecordButtonController(getView().findViewById(R.id.pnlRecord), this, chatData.getHelper());
		textController = new FeedbackTextInputController(getView().findViewById(R.id.pnlText), this);
	}
	
	private void bindListeners(){
		textButton.setOnClickListener(this);
		audioButton.setOnClickListener(this);
		// Applies the starting mode, TEXT by default, so only one panel is visible at first.
		setInputMode(inputMode);
	}
	
	/**
	 * Draws every mode button unselected. setInputMode then redraws the chosen one as selected, so
	 * this must run first.
	 */
	private void refreshModeViews(){
		for(Entry<ChatInputType, Pair<SlideDirection, View>> entry : modeViews.entrySet()){
			Pair<SlideDirection, View> dir = entry.getValue();
			ChatIconCacheWithBackground.instance.bindIcon(entry.getKey(), dir.second, false, dir.first);
		}
	}
	
	public View getView(){
		if (rootView == null){
			// rootView must be assigned before initViews and bindListeners, because both call
			// getView() again.
			rootView = LayoutInflater.from(context).inflate(R.layout.layout_cell_comment, null);
			initViews();
			bindListeners();
		}
		return rootView;
	}
	
	/**
	 * Modes other than AUDIO and TEXT only update the icons and leave both panels as they are.
	 */
	public void setInputMode(ChatInputType type){
		inputMode = type;
		refreshModeViews();
		Pair<SlideDirection, View> dir = modeViews.get(type);
		ChatIconCacheWithBackground.instance.bindIcon(type, dir.second, true, dir.first);
		switch(inputMode){
		case AUDIO:
			textController.hide();
			recordController.show();
			break;
		case TEXT:
			recordController.hide();
			textController.show();
			break;
		}
	}

	@Override
	public void onVoiceRecorded(FileRequest request) {
		// chatData records the voice item before the listener hears of it. onResult notifies the
		// listener first.
		chatData.addVoiceFeedback(request);
		
            // The flag is cleared on first use so "Give feedback once" is logged a single time.
            // The "Give feedback" event below is logged on every call, the first one included.
            if (!AppPreferences.instance.getSettings().isFeedbackOnce()) {
                AppPreferences.instance.getSettings().setFeedbackOnce(true);                
                Map<String,String> params=new HashMap<String, String>();
                params.put("Action", "Give feedback once");
                params.put("Feedback Type", "Voice Feedback");
                AnalyticsTracker.logEventWithParams("Action Chat", params);
            }
            Map<String,String> params=new HashMap<String, String>();
            params.put("Action", "Give feedback");
            params.put("Feedback Type", "Voice Feedback");
            AnalyticsTracker.logEventWithParams("Action Chat", params);
        
		if (listener != null)
			listener.onVoiceSent(request, chatData);
	}

	@Override
	public void onResult(TextTarget textTarget) {
            if (!AppPreferences.instance.getSettings().isFeedbackOnce()) {
                AppPreferences.instance.getSettings().setFeedbackOnce(true);
                
                Map<String,String> params=new HashMap<String, String>();
                params.put("Action", "Give feedback once");
                params.put("Feedback Type", "Text Feedback");            
                AnalyticsTracker.logEventWithParams("Action Chat", params);
            }
            Map<String,String> params=new HashMap<String, String>();
            params.put("Action", "Give feedback");
            params.put("Feedback Type", "Text Feedback");
            AnalyticsTracker.logEventWithParams("Action Chat", params);	
		if (listener != null)
			listener.onTextSent(textTarget, chatData);
		chatData.addTextFeedback(textTarget);
	}

	/**
	 * Stops playback and closes any open recording hud, then idles the text panel.
	 */
	public void reset(){
		recordController.finishRecording();
		textController.onIdle();
	}

	@Override
	public void disableInput() {
		textButton.setEnabled(false);
		audioButton.setEnabled(false);
	}

	@Override
	public void enableInput() {
		textButton.setEnabled(true);
		audioButton.setEnabled(true);
	}

	@Override
	public void onClick(View view) {
		// A tap on the mode already active is ignored, so the icons are not redrawn.
		if (view.getId() == audioButton.getId()) {
			if (inputMode != ChatInputType.AUDIO)
				setInputMode(ChatInputType.AUDIO);
		} else if (view.getId() == textButton.getId()) {
			if (inputMode != ChatInputType.TEXT)
				setInputMode(ChatInputType.TEXT);
		}
	}
}
