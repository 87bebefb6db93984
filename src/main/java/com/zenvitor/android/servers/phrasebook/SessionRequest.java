/*
 * Carries the parameters of one session request. Each constructor fills a different subset of the
 * fields, and the rest keep their defaults of null, 0 or false. The setters return this, so calls
 * can be chained, and the join methods turn the id, key and name arrays into comma-separated
 * strings.
 */
package com.zenvitor.android.servers.phrasebook;

import android.text.TextUtils;

import java.util.List;

public class SessionRequest {
	private String text;
	private String extraText;
	private String[] ids;
	private String[] keys;
	private String[] names;
	private boolean fresh;
	private boolean forced;
	private int kind;
	private int subKind;
	
	/**
	 * PhraseSessionLoader passes the book id as kind, the category id as subKind, the resolved
	 * language as text and the locale set as ids.
	 */
	public SessionRequest(int kind, int subKind, String text, String[] ids) {
		this.kind = kind;
		this.subKind = subKind;
		this.text = text;
		this.ids = ids;
	}
	
	public SessionRequest(int kind, String extraText, String text, String[] ids) {
		this.kind = kind;
		this.extraText = extraText;
		this.text = text;
		this.ids = ids;
	}
	
	/**
	 * ids is an empty array here, so joinIds returns "".
	 */
	public SessionRequest(int kind, String text) {
		this.kind = kind;
		this.text = text;
		this.ids = new String[0];
	}
	
	/**
	 * Leaves kind at 0; only the key, name and id arrays are set.
	 */
	public SessionRequest(String[] keyNames, String[] packNames, String[] ids) {
		this.keys = keyNames;
		this.names = packNames;
		this.ids = ids;
	}	
	
	/**
	 * Copies the list into a new array, so later changes to the list are not seen.
	 */
	public SessionRequest withIds(List<String > ids) {
		this.ids = ids.toArray(new String[ids.size()]);
		return this;
	}
	
	public SessionRequest setFresh(boolean flag) {
		this.fresh = flag;
		return this;
	}
	
	/**
	 * An ids array of {"en","de"} gives "en,de"; a null array gives "".
	 */
	public String joinIds() {
		return ids != null ? TextUtils.join(",", ids) : "";
	}
	
	public SessionRequest setForced(boolean flag) {
		this.forced = flag;
		return this;
	}
	
	public boolean isFresh() {
		return fresh;
	}
	
	public boolean isForced() {
		return forced;
	}
	
	public int getKind() {
		return kind;
	}
	
	public int getSubKind() {
		return subKind;
	}
	
	public String getText() {
		return text;
	}
	
	public String getExtraText() {
		return extraText;
	}
	
	public String joinKeys() {
		return keys != null ? TextUtils.join(",", keys) : "";
	}
	public String joinNames() {
		return names != null ?  TextUtils.join(",", names) : "";
	}
}
