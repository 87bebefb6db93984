/*
 * Deserializer for LabelsResponse that builds a Lesson from each JSON object, or returns null when
 * the object is null. getItems supplies a fresh empty LessonView list.
 */
package com.zenvitor.android.net.response;

import com.zenvitor.android.lessons.Lesson;
import com.zenvitor.android.lessons.LessonView;
import com.zenvitor.android.servers.messages.ItemDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class LabelFactory implements ItemDeserializer<LessonView> {
	@Override
	public Lesson parseItem(String name, JSONObject json) {
		return (json == null ? null : new Lesson(json));
	}

	@Override
	public List<LessonView> getItems() {
		return new ArrayList<LessonView>();
	}
}
