/*
 * Holds one phrase-history record: the book, category and phrase ids that locate a phrase, a
 * level, a timestamp string, a comment and, optionally, the PhraseItem itself. The item
 * constructor copies the three ids from the item and stamps the current time. The no-arg
 * constructor leaves the ints at 0 and the strings null for the setters to fill. toJObject
 * serializes only the three ids.
 */
package com.zenvitor.android.history;

import com.zenvitor.android.database.Identifiable;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.phrases.PhraseDataSource;
import com.zenvitor.android.phrases.PhraseItem;
import com.zenvitor.android.servers.messages.TimeUtils;

import java.util.Date;

import org.json.JSONObject;

public class PhraseHistoryEntry implements Identifiable, PhraseDataSource {

	private int id;
	
	private int phraseBookId;
	private int categoryId;
	private int phraseId;
	private int level;
	private PhraseItem item;

	private String date;
	private String comment;

	public PhraseHistoryEntry() {}
	
	/**
	 * The item must be non-null, since its getters are called at once. The level stays 0 and the
	 * id stays 0 until setId is called.
	 */
	public PhraseHistoryEntry(PhraseItem item) {
		this.item = item;
		this.phraseBookId = this.item.getFbId();
		this.phraseId = this.item.getPhraseId();
		this.categoryId = this.item.getCatId();
		// The date is kept as text formatted by the shared TimeUtils.dateTimeFormat, not as a
		// Date.
		date =  TimeUtils.dateTimeFormat.format(new Date());
		this.comment = "";
	}
	
	public PhraseItem getItem() {
		return item;
	}
	
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Only the item is replaced; the three ids keep their old values, so they can differ from the
	 * new item's ids.
	 */
	public void setItem(PhraseItem item) {
		this.item = item;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getPhraseBookId() {
		return phraseBookId;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setPhraseBookId(int phraseBookId) {
		this.phraseBookId = phraseBookId;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public int getPhraseId() {
		return phraseId;
	}

	public void setPhraseId(int phraseId) {
		this.phraseId = phraseId;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getDate() {
		return date;
	}

	public String getComment() {
		return comment;
	}

	@Override
	public int getId() {
		return id;
	}	

	@Override
	public JSONObject toJObject() {
		JSONObject j = new JSONObject();
		try
		{
			j.put("phraseBookId", getPhraseBookId());
			j.put("categoryId", getCategoryId());
			j.put("phraseId", getPhraseId());
		}
		catch(Exception e){ AppLog.log(e); }
		return j;
	}
}
