/*
 * CourseItem that also stores a semester ContentInfo under the "Sem" param, read after the Extra
 * fields and written after them.
 */
package com.zenvitor.android.model;

import android.text.TextUtils;

import java.util.Map;

public class SemesterCourse extends CourseItem {
	private String semesterName;
	
	protected SemesterCourse() {
		super();		
	}
	
	public SemesterCourse(ScoredItem src) {
		super(src);
	}
	
	//---------------------------------------------------------------------
	
	@Override
	protected void readParams(Map params, SlotTable slots) {
		super.readParams(params, slots);
		
		// applyParams calls setVersion before readParams, so this is the generation just parsed.
		int gen = getVersion();
		switch (gen) {
			case 1: 
				if (params.containsKey("Sem")) {
					ContentInfo contentInfo = ContentInfo.parse(this, (String)params.get("Sem"));
					contentInfo.setOwner(this);
					slots.setValue(CourseField.Semester, contentInfo);
				}
				else {
					// With no "Sem" param an empty ContentInfo still fills the slot, so
					// writeParams always has one to serialize.
					ContentInfo contentInfo = ContentInfo.parse(null, "");
					slots.setValue(CourseField.Semester, contentInfo);
				}
				break;

			default:
				break;
		}
	}
	
	@Override
	protected Map<String, String> writeParams(int version, DisplayMode displayMode) {
		Map<String, String> map =  super.writeParams(version, displayMode);
		// The version here is the caller's value; adding 1 matches the level super.writeParams
		// used for its nested parts.
		map.put("Sem", getSemester().serialize(version+1, displayMode));
		return map;
	}
	
	
	@Override 
	protected void resetDefaults() {
		super.resetDefaults();
		setScore(ElementKind.COURSE.flag);
	}
	
	public String getSemesterName() {
		return semesterName;
	}
	
	public ContentInfo getSemester() {
		return getField(CourseField.Semester);
	}
	
	@Override
	public String toString() {
		// Falls back to the title when semesterName is null or empty.
		return !TextUtils.isEmpty(getSemesterName()) ? getSemesterName() : super.toString();
	}
}
