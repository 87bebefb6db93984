/*
 * Builds a CourseItem from a ScoredItem, and a SemesterCourse when the kind is -11.
 */
package com.zenvitor.android.model.builder;

import com.zenvitor.android.model.CourseItem;
import com.zenvitor.android.model.ScoredItem;
import com.zenvitor.android.model.SemesterCourse;

public class FolderBuilder extends Builder<ScoredItem, CourseItem> {

	public CourseItem build(ScoredItem item) {
		// The category is treated as a protocol version: 2 throws, while 0 or 1 passes.
		if (item.getCategory() > 1)
			throw new UnsupportedOperationException(String.format("Folder Builder can't generate folder with more fresh protocol version (%d) then current (%d)", item.getCategory(), 1));
		if (item.getKind() == -11)
			return new SemesterCourse(item);
		return new CourseItem(item);
	}
}
