/*
 * Parses the body into a JSON array of labels, and each getLabels call turns that array into
 * LessonView objects.
 */
package com.zenvitor.android.net.response;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.lessons.LessonView;
import com.zenvitor.android.servers.messages.JsonUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class LabelsResponse extends JsonBaseResponse {
	private JSONArray labels;

	public LabelsResponse(int code, Map<String, List<String>> headers,
			byte[] content) {
		super(code, headers, content);
		try {
			labels = parseJsonArray(content);
		} catch (Exception ex) {
			AppLog.log(ex);
			labels = new JSONArray();
		}
	}

	public List<LessonView> getLabels() {
		return JsonUtils.parseList(labels, new LabelFactory());
	}
}
