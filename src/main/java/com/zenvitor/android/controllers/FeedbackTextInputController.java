package com.zenvitor.android.controllers;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.help_classes.StringUtils;
import com.zenvitor.android.help_classes.imaging.TextTarget;
import com.zenvitor.android.help_classes.smiles.SmileParser;
import com.zenvitor.android.help_classes.smiles.SpanUtils;
import com.zenvitor.android.help_classes.smiles.TextReplacer;

/**
 * Text entry panel. Sending is possible only while the trimmed text is non-empty.
 */
public class FeedbackTextInputController implements View.OnClickListener {
	private final View view;
	private final TextReplacer smileCallback = new SmileProcessorAdapter(this);
	private ResultListener listener;
	private EditText input;
	private ImageView sendButton;
	
	public FeedbackTextInputController(View view, ResultListener listener) {
		this.view = view;		
		this.listener = listener;
		bindViews();
		bindListeners();
	}
	
	private void bindViews(){
		input = (EditText) view.findViewById(R.id.editText);
		sendButton = (ImageView) view.findViewById(R.id.btnSend);
	}

    private void bindListeners() {
		input.addTextChangedListener(new TextChangeWatcher(this));
		// Sets the send button for whatever text the field starts with.
		updateSendButton();
	}

    /**
     * Blank or whitespace-only text removes the click listener, so tapping the light icon does
     * nothing.
     */
    final void updateSendButton() {
        if (TextUtils.isEmpty(input.getText().toString().trim())) {
            sendButton.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_chat_send_light_gray));
            sendButton.setOnClickListener(null);
        } else {
            sendButton.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_chat_send_gray));
            sendButton.setOnClickListener(this);
        }
    }

    /**
     * The text is trimmed and emoticon matches are replaced through smileCallback before delivery.
     * Nothing is sent if there is no listener or the text is blank. The field is not cleared here.
     */
    private void sendMessage() {
        if (listener != null) {
            String textMessage = input.getText().toString().trim();

            if (!StringUtils.isEmpty(textMessage)) {
                textMessage = SpanUtils.replaceAll(SmileParser.getPattern(), textMessage, smileCallback);
                listener.onResult(new TextTarget(textMessage));
            }
        }
    }
	
	public void show(){
		view.setVisibility(View.VISIBLE);
	}
	
	/**
	 * INVISIBLE keeps the panel's space, so switching modes does not shift the layout.
	 */
	public void hide(){
		view.setVisibility(View.INVISIBLE);
	}
	
	public void onIdle(){
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == sendButton.getId()) {			
			sendMessage();
		}
	}
}
