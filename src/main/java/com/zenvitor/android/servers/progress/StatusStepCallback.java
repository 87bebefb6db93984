package com.zenvitor.android.servers.progress;

import com.zenvitor.android.help_classes.imaging.ChatState;
import com.zenvitor.android.model.Difficulty;
import com.zenvitor.android.phrases.CategoryItem;
import com.zenvitor.android.phrases.Pack;
import com.zenvitor.android.phrases.TextEntry;
import com.zenvitor.android.servers.messages.ModeType;
import com.zenvitor.android.servers.messages.StringSettings;
import com.zenvitor.android.servers.phrasebook.SessionCallback;
import com.zenvitor.android.servers.phrasebook.SessionResult;

/**
 * Only when the owner has no current message and the result is non-null, this builds a
 * phrasebook-mode ChatState from the category, book and step index. Its step count comes from the
 * label's level and its localized names from the result's entries, with empty StringSettings as
 * fallbacks. The state is sent to the owner's listener as type 6.
 */
class StatusStepCallback extends SessionCallback {
	final TrainingSession owner;
	final CategoryItem category;
	final Pack book;
	final int stepId;
	final Difficulty label;
	
	StatusStepCallback(TrainingSession owner, CategoryItem category, Pack book, int stepId, Difficulty label) {
		this.owner = owner;
		this.category = category;
		this.book = book;
		this.stepId = stepId;
		this.label = label;
	}
	
	@Override
	public void onSessionUpdate(SessionResult result) {
		super.onSessionUpdate(result);
		// A result that arrives while a message is current is ignored.
		if (owner.currentMessage == null && result != null) {
			ChatState chatState = new ChatState(ModeType.PHRASEBOOK);
			chatState.category = category;
			chatState.pack = book;
			chatState.stepIndex = stepId;
			chatState.stepCount = label.getLevel();
			//меняем локали
			for (TextEntry entry : result.entries) {
				// Same matching as the start callback: type one with the book's id for pbName,
				// type two with the category's id for catName.
				if (entry.isTypeOne() && entry.getId() == book.getId()) {
					chatState.pbName = entry.getTexts();
				} else if (entry.isTypeTwo() && entry.getId() == category.getId()) {
					chatState.catName = entry.getTexts();
				}
			}

            if (chatState.pbName == null) {
                chatState.pbName = new StringSettings();
            }
            if (chatState.catName == null) {
                chatState.catName = new StringSettings();
            }


            // With no listener, the built state is simply dropped.
            if (owner.listener != null) {
				owner.listener.onResult(6, chatState);
			}
		}
	}
}
