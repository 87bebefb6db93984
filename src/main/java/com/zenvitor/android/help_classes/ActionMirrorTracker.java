/*
 * Turns chat actions into analytics events, in one of two reporting modes chosen once in the
 * constructor from the tag. In mirrored mode both handle overloads end in the string-based one.
 * That one logs open, play and switch under "Action Mirror" only for tags starting with "log", and
 * logs every send. Otherwise only SEND actions on a session are reported, as one "Action Chat"
 * event that names the message kind read from the session's permission flags. In that mode the
 * string overload does nothing.
 */
package com.zenvitor.android.help_classes;

import android.text.TextUtils;

import com.zenvitor.android.analytics.AnalyticsTracker;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.servers.messages.AboutTextProvider;
import com.zenvitor.android.servers.messages.ChatSession;
import com.zenvitor.android.servers.messages.PermissionFlags;

import java.util.HashMap;
import java.util.Map;

public class ActionMirrorTracker implements ActionHandler {
	private boolean mirrored;
	private final String tag;
	
	public ActionMirrorTracker(String tag){
		this.tag = tag;
		// Fixed for the object's lifetime; it decides which of the two reporting paths both handle
		// methods take.
		this.mirrored = AboutTextProvider.isSpecialId(tag);
	}
	
	private void logOpen(String tag){
		Map<String, String> map = new HashMap<String, String>();
		map.put("Msg Open", tag);
        AnalyticsTracker.logEventWithParams("Action Mirror", map);
	}
	
	private void logPlay(String tag){
		Map<String, String> map = new HashMap<String, String>();
		map.put("Msg Play", tag);
        AnalyticsTracker.logEventWithParams("Action Mirror", map);
	}
	
	private void logSwitch(String tag){
		Map<String, String> map = new HashMap<String, String>();
		map.put("Msg Switch", tag);
        AnalyticsTracker.logEventWithParams("Action Mirror", map);
	}
	
	private void logSend(String tag){
		// The once-marker lives in the shared persisted settings, so "Send Message Once" is logged
		// at most one time across all trackers. "Send Message" is logged on every call.
		if (!AppPreferences.instance.getSettings().isSendMirrorMessageOnce()){
			AppPreferences.instance.getSettings().setSendMirrorMessageOnce(true);
			Map<String, String> map = new HashMap<String, String>();
			map.put("Action", "Send Message Once");
			AnalyticsTracker.logEventWithParams("Action Mirror", map);
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("Action", "Send Message");
		AnalyticsTracker.logEventWithParams("Action Mirror", map);
	}
	
	@Override
	public void handle(ChatSession session, ActionType type) {
		if (mirrored){
			// The session's subtitle takes the place of the tag. Mirrored sends always reach
			// logSend, while other actions need a subtitle starting with "log".
			handle(session.getSubtitle(), type);
		}else{
			String id = null;
			if (type == ActionType.SEND){
				// The checks run in priority order and the first match wins: a session with both
				// AUTO_TRANSLATED_AUDIO and PHRASE bits reports "Auto Translated Audio". Each test
				// requires all bits of the constant, not just some.
				if ((session.getFlags() & PermissionFlags.AUTO_TRANSLATED_AUDIO) == PermissionFlags.AUTO_TRANSLATED_AUDIO)
					id = "Auto Translated Audio";
				else if ((session.getFlags() & PermissionFlags.AUTO_TRANSLATED_TEXT) == PermissionFlags.AUTO_TRANSLATED_TEXT)
					id = "Auto Translated Text";
				else if ((session.getFlags() & PermissionFlags.PHRASE) == PermissionFlags.PHRASE)
					id = "Phrase";
				else if ((session.getFlags() & PermissionFlags.PHRASE_AS_TEXT) == PermissionFlags.PHRASE_AS_TEXT)
					id = "Phrase as Text";
				else if ((session.getFlags() & PermissionFlags.AUDIO) == PermissionFlags.AUDIO){
					// Audio is split by the TEXT bit: AUDIO plus TEXT gives "Audio with Text", and
					// AUDIO alone gives "Audio".
					if ((session.getFlags() & PermissionFlags.TEXT) == PermissionFlags.TEXT)
						id = "Audio with Text";
					else
						id = "Audio";
				} else if ((session.getFlags() & PermissionFlags.TEXT) == PermissionFlags.TEXT)
					id = "Text";
				else if ((session.getFlags() & PermissionFlags.IMAGE) == PermissionFlags.IMAGE)
					id = "Image";
			}
			
			// Non-SEND actions, or flags matching none of the kinds, leave id null, so no event is
			// sent.
			if (!TextUtils.isEmpty(id)){
				Map<String, String> map = new HashMap<String, String>();
				map.put("Send Message", id);
		        AnalyticsTracker.logEventWithParams("Action Chat", map);
			}
		}
	}

	@Override
	public void handle(String tag, ActionType type) {
		if (mirrored){
			switch (type) {
				case OPEN:
					// Open, play and switch are reported only for non-empty tags with the "log"
					// prefix; send has no such filter.
					if (!StringUtils.isEmpty(tag) && tag.startsWith("log"))
						logOpen(tag);
					break;
				case PLAY:
					if (!StringUtils.isEmpty(tag) && tag.startsWith("log"))
						logPlay(tag);
					break;
				case SWITCH:
					if (!StringUtils.isEmpty(tag) && tag.startsWith("log"))
						logSwitch(tag);
					break;
				case SEND:
					logSend(tag);
					break;
			};
		}
	}
}
