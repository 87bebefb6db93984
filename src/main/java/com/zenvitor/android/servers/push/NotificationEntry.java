/*
 * Holds one message preview inside a chat notification and converts it to and from JSON.
 * newInstance reads the short keys msg, time, tp2, mid, mnum, pmid and pmnum, and toJObject writes
 * the same keys, so an entry survives a round trip. Missing keys default to an empty string or 0.
 */
package com.zenvitor.android.servers.push;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.servers.messages.JsonConvertible;

import org.json.JSONObject;

public class NotificationEntry implements JsonConvertible {
	private String _message;
	private String _time;
	private int _type2;
	private int _messageId;
	private int _messageNumber;
	private int _parentMessageId;
	private int _parentMessageNumber;

	/**
	 * Strings start empty, so the getters return null only after a setter has been given null.
	 */
	public NotificationEntry() {
		_message = "";
		_time = "";
	}

	/**
	 * Returns null, after logging, when the string is not valid JSON, so callers must check the
	 * result.
	 */
	public static NotificationEntry newInstance(String jsonValue) {
		NotificationEntry o = null;
		try {
			JSONObject jNotify = new JSONObject(jsonValue);
			o = newInstance(jNotify);
		} catch (Exception e) {
			AppLog.log(e);
		}
		return o;
	}

	/**
	 * Never returns null: optString and optInt supply defaults instead of throwing on absent or
	 * mistyped keys.
	 */
	public static NotificationEntry newInstance(JSONObject jNotify) {
		NotificationEntry o = new NotificationEntry();
		o.setMessage(jNotify.optString("msg", ""));
		o.setTime(jNotify.optString("time", ""));
		o.setType2(jNotify.optInt("tp2", 0));
		o.setMessageId(jNotify.optInt("mid", 0));
		o.setMessageNumber(jNotify.optInt("mnum", 0));
		o.setParentMessageId(jNotify.optInt("pmid", 0));
		o.setParentMessageNumber(jNotify.optInt("pmnum", 0));
		return o;
	}
	
	public int getParentMessageNumber() {
		return _parentMessageNumber;
	}

	public void setParentMessageNumber(int parentMessageNumber) {
		_parentMessageNumber = parentMessageNumber;
	}

	public int getParentMessageId() {
		return _parentMessageId;
	}

	public void setParentMessageId(int parentMessageId) {
		_parentMessageId = parentMessageId;
	}

	public int getType2() {
		return _type2;
	}

	public void setType2(int type2) {
		_type2 = type2;
	}

	public String getMessage() {
		return _message;
	}

	public void setMessage(String message) {
		_message = message;
	}

	public String getTime() {
		return _time;
	}

	public void setTime(String time) {
		_time = time;
	}

	public int getMessageId() {
		return _messageId;
	}

	public void setMessageId(int messageId) {
		_messageId = messageId;
	}

	public int getMessageNumber() {
		return _messageNumber;
	}

	public void setMessageNumber(int messageNumber) {
		_messageNumber = messageNumber;
	}

	@Override
	public JSONObject toJObject() {
		JSONObject jNotify = new JSONObject();
		try {
			jNotify.put("msg", getMessage());
			jNotify.put("time", getTime());
			jNotify.put("tp2", getType2());
			jNotify.put("mid", getMessageId());
			jNotify.put("mnum", getMessageNumber());
			jNotify.put("pmid", getParentMessageId());
			jNotify.put("pmnum", getParentMessageNumber());
		} catch (Exception e) {
			AppLog.log(e);
		}
		return jNotify;
	}
}
