/*
 * Callbacks for reporting a sent voice file or sent text, each passed along with its chat item.
 */
package com.zenvitor.android.controllers;

import com.zenvitor.android.chat.ItemBase;
import com.zenvitor.android.help_classes.imaging.FileRequest;
import com.zenvitor.android.help_classes.imaging.TextTarget;

public interface ChatInputListener {
	void onVoiceSent(FileRequest fileRequest, ItemBase chatItem);

    void onTextSent(TextTarget textTarget, ItemBase chatItem);
}
