/*
 * Converts a lesson's vocab list into a two-level list of WordAudioItem, with each item wired to
 * the owning ChatManager for audio and to the lesson for settings.
 */
package com.zenvitor.android.servers.messages;

import com.zenvitor.android.chat.Converter;
import com.zenvitor.android.chat.WordAudioItem;
import com.zenvitor.android.lessons.LessonView;
import com.zenvitor.android.lessons.Vocab;

import java.util.ArrayList;
import java.util.List;

class MessageListConverter implements Converter<LessonView, List<WordAudioItem>> {
	final ChatManager owner;

	MessageListConverter(ChatManager owner){
		this.owner = owner;
	}

	@Override
	public List<WordAudioItem> convert(LessonView data){
		List<WordAudioItem> items;
		List<Vocab> vocabs = data != null ? data.getVocabs() : null;
		if (vocabs == null || vocabs.size() == 0) {
			items = new ArrayList<WordAudioItem>();
		} else {
			items = new ArrayList<WordAudioItem>(vocabs.size());
			WordAudioItem parent = null;
			for (Vocab vocab : vocabs) {
				WordAudioItem item = new WordAudioItem(vocab).setAudioSession(owner).setSettings(data);
				if (item.isParent()) {
					items.add(item);
					parent = item;
				} else if (parent == null) {
					items.add(item);
					parent = null;
				} else
					parent.addChild(item);
			}
		}
		return items;
	}
}
