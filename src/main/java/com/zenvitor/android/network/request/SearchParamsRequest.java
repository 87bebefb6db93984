/*
 * Holds search paging settings as a JsonModel. The main constructor writes the type flags, scope,
 * offset and count, plus a context string. The string constructor rebuilds the model from JSON
 * text and leaves the cached fields null.
 */
package com.zenvitor.android.network.request;

import com.zenvitor.android.model.SearchScope;
import com.zenvitor.android.servers.central.RelationType;
import com.zenvitor.android.servers.messages.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchParamsRequest extends JsonModel {

	private Integer offset;
	private Integer count;
	private RelationType type;
	private SearchScope searchScope;

	public SearchParamsRequest(RelationType type, SearchScope searchScope, int skip, int take) throws JSONException {
		this.type = type;
		this.searchScope = searchScope;
		this.offset = skip;
		this.count = take;
		setInt  ("type",		this.type.getFlags());
		setInt  ("searchScope",	this.searchScope.value);
		setObject("offset",		this.offset);
		setObject("count",		this.count);

		//context
		JSONObject jo = new JSONObject();
		jo.put("type",		type.getFlags());
		jo.put("searchScope",searchScope.value);
		// context is stored as JSON text, not as a nested object, and repeats type and
		// searchScope.
		setObject("context",jo.toString());
	}

	public SearchParamsRequest(String s) throws JSONException {
		super(s);
	}

	public SearchScope getSearchScope() {

		// For example, after new SearchParamsRequest(text) the searchScope field is null. It is
		// then read from "searchScope", with SearchScope.DEFAULT.value as the fallback, and
		// cached.
		if (searchScope == null)
			searchScope = SearchScope.fromInt(getInt("searchScope", SearchScope.DEFAULT.value));

		return searchScope;
	}

}
