/*
 * When a session update arrives with a non-null result, this builds the start status for the
 * current game. It fills the localized book and category names from the result's entries, falling
 * back to empty StringSettings. It sends that status to the owner's listener as type 2. It then
 * builds a start message that maps participant names to book names and sends it as type 7.
 */
package com.zenvitor.android.servers.progress;

import com.zenvitor.android.chat.SessionMessageItem;
import com.zenvitor.android.help_classes.JsonEntityMap;
import com.zenvitor.android.help_classes.imaging.StatusMessage;
import com.zenvitor.android.phrases.CategoryItem;
import com.zenvitor.android.phrases.Pack;
import com.zenvitor.android.phrases.TextEntry;
import com.zenvitor.android.servers.messages.Message;
import com.zenvitor.android.servers.messages.PhraseRecord;
import com.zenvitor.android.servers.messages.StringSettings;
import com.zenvitor.android.servers.phrasebook.SessionCallback;
import com.zenvitor.android.servers.phrasebook.SessionResult;

class StatusStartCallback extends SessionCallback {
	final TrainingSession owner;
	final int userId;
	final Pack book;
	final CategoryItem category;
	
	StatusStartCallback(TrainingSession owner, int userId, Pack book, CategoryItem category) {
		this.owner = owner;
		this.userId = userId;
		this.book = book;
		this.category = category;
	}
	
	@Override
	public void onSessionUpdate(SessionResult result) {
		super.onSessionUpdate(result);
		if (result != null) {
			// category and owner.currentMessage must be non-null here. The game id and mn are the
			// current game's (as TrainingSession's statuses take them), so both statuses belong to it.
			StatusMessage startStatus = StatusFactory.createStartStatus(userId, book, category.getId(), owner.userHash, owner.currentMessage.getSequence(), owner.currentMessage.getKind(), null);
			//меняем локали
			for (TextEntry entry : result.entries) {
				// A type-one entry with the book's id supplies pbName, and a type-two entry with
				// the category's id supplies catName; a later match overwrites an earlier one.
				if (entry.isTypeOne() && entry.getId() == book.getId()) {
					startStatus.pbName = entry.getTexts();
				} else if (entry.isTypeTwo() && entry.getId() == category.getId()) {
					startStatus.catName = entry.getTexts();
				}
			}

            // Both names are made non-null so later steps can read them without null checks.
            if (startStatus.pbName == null) {
                startStatus.pbName = new StringSettings();
            }
            if (startStatus.catName == null) {
                startStatus.catName = new StringSettings();
            }


            if (owner.listener != null) {
				//отправляем статус
				owner.listener.onResult(2, startStatus);
			}

			//отправляем стартовое сообщение
			Message message = ((SessionMessageItem)owner.currentMessage).getMessage();
			PhraseRecord phraseRecord = message.getPayload(false);
			JsonEntityMap startMessage = new JsonEntityMap();
			// The first key is owner.userName when the message's room id equals owner.userId,
			// otherwise partnerName; its value is the book name carried in the payload. The second
			// key is chosen the same way from this callback's userId and holds the localized names
			// found above.
			startMessage.put(message.getRoomId() == owner.userId ? owner.userName : owner.partnerName, phraseRecord.getPbName());
			startMessage.put(userId == owner.userId ? owner.userName : owner.partnerName, startStatus.pbName);
			StatusMessage msgStatus = StatusFactory.createStartMessage(userId, startMessage, owner.currentMessage.getSequence(), owner.currentMessage.getKind(), null);
			if (owner.listener != null) {
				owner.listener.onResult(7, msgStatus);
			}
		}
	}
}
