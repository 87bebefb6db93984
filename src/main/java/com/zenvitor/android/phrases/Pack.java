/*
 * Wraps one phrasebook pack's JSON record and reads its fields through the helpers inherited from
 * JsonModel. The products, languages and part-type lists and the parsed data type are built on
 * first request and kept in fields, so later calls return the same objects.
 */
package com.zenvitor.android.phrases;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.model.TextDetail;
import com.zenvitor.android.servers.messages.JsonModel;
import com.zenvitor.android.servers.messages.JsonUtils;
import com.zenvitor.android.model.PhraseBookState;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Pack extends JsonModel {

	private PbType pbData;
	private List<String> languages;
	private List<String> products;
	private List<TextDetail> partTypes;

	public Pack(JSONObject jsonResponse) {
		super(jsonResponse);
	}
	
	/**
	 * A missing "state" field reads as ON, because ON's code is passed as the default to fromCode.
	 */
	public PhraseBookState getState() {
		return PhraseBookState.fromCode(getInt("state", PhraseBookState.ON.getCode()));
	}
	
	public int getId() {
		return readInt("id");
	}
	
	public List<String> getProducts() {
		if (products == null)
			products = JsonUtils.parseStringList(readArray("products"));
		return products;
	}
	
	public List<String> getLanguages() {
		if (languages == null)
			languages = JsonUtils.parseStringList(readArray("availableLanguages"));
		return languages;
	}
	
	public String getName() {
		return readString("n");
	}
	
	/**
	 * Each element of "co" is cast to Integer and mapped with TextDetail.fromFlag. Any failure is
	 * logged, and the list keeps only the entries added before it. The list is then non-null, so
	 * it is never parsed again.
	 */
	public List<TextDetail> getPartTypes() {
		if (partTypes == null) {
			partTypes = new LinkedList<TextDetail>();
			try
			{
				JSONArray arr = readArray("co");
				for (int i = 0; i < arr.length(); ++i) {
					partTypes.add(TextDetail.fromFlag(((Integer)arr.get(i)).intValue()));
				}
			}catch(Exception e) {
				AppLog.log(e);
			}
		}
		return partTypes;
	}
	
	public String getIcon() {
		return readNullableString("ico");
	}
	
	public String getIcon2x() {
		return readNullableString("ico2x");
	}
	
	public String getMainLocale() {
		return readString("mainLocale");
	}
	
	public PbType getPbData() {
		if (pbData == null)
			pbData = PbType.parse(getString("data", ""));
		return pbData;
	}
}
