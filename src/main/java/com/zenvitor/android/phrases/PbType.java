/*
 * Holds the numeric phrasebook type read from the JSON string in a pack's "data" field.
 */
package com.zenvitor.android.phrases;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.StringUtils;

import org.json.JSONObject;

public class PbType {
	
	/** поле pbType phrasebook type */
	private final int pbType;

	public PbType(final int pbType) {
		this.pbType = pbType;
	}

	/**
	 * Считываем тип данный ФБ
	 * @param data данные поля data
	 */
	public static PbType parse(String data) {
		// Empty input, unparsable JSON and a missing "pbType" key all give type 0; parse errors
		// are logged, not thrown.
		if (StringUtils.isEmpty(data)) {
			return new PbType(0);
		} else {
			int pbType = 0;
			try {
				JSONObject obj = new JSONObject(data);
				pbType = obj.optInt("pbType", 0);
				return new PbType(pbType);
			} catch (Exception e) {
				AppLog.log(e);
			}				
		}
		return new PbType(0);
	}

	public int getPbType() {
		return pbType;
	}	
}
