/*
 * Wraps a JSONObject through JsonModel and reads its "id" value as an int.
 */
package com.zenvitor.android.chat.message;

import com.zenvitor.android.servers.messages.JsonModel;

import org.json.JSONObject;

public class IdJsonObject extends JsonModel {
	public IdJsonObject(JSONObject jo) {
		super(jo);
	}

	public int getId(){
		return readInt("id");
	}
}
