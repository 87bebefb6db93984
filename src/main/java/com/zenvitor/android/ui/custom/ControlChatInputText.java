/*
 * Chat text field that reports Alt+Enter to an InputShortcutListener and can delete one character
 * by simulating a backspace. Its input connections are wrapped in ChatInputConnection.
 */
package com.zenvitor.android.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public class ControlChatInputText extends EditText {

	public InputShortcutListener keyListener;
	
	public ControlChatInputText(Context context) {
		super(context);
	}

	public ControlChatInputText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ControlChatInputText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * With no listener the shortcut counts as unhandled, so the key goes on to normal handling.
	 */
	private boolean notifyKey(InputShortcut value) {
		if (keyListener != null)
			return keyListener.onShortcut(value);
		return false;
	}

	/**
	 * Sends only a key-down DEL through the normal dispatch path, flagged as coming from the soft
	 * keyboard, so it edits the text the way a backspace press does.
	 */
	public void deleteLastChar() {
		dispatchKeyEvent(new KeyEvent(0L, 0L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
				KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));
	}
	

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Alt+Enter is consumed only when the listener returns true. In every other case,
        // including plain Enter, the event falls through to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
                if (event.isAltPressed()) {
                    if (notifyKey(InputShortcut.ALT_ENTER))
                        return true;
                }
        default:
            break;
        }
        return super.onKeyUp(keyCode, event);
    }
	
	public void setKeyboardListener(InputShortcutListener value) {
		keyListener = value;
	}
	
    @Override  
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {  
        // Every connection handed to an input method is this wrapper around the framework's own
        // connection.
        InputConnection conn = super.onCreateInputConnection(outAttrs);  
        return new ChatInputConnection(this, conn, true);  
    } 
}
