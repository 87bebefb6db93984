/*
 * Slot keys under which CourseItem and SemesterCourse keep values parsed from their text.
 */
package com.zenvitor.android.model;

public enum CourseField {
	Semester,
	Extras,
	ExtrasBasic
}
