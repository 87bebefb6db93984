package com.zenvitor.android.model;

import java.util.EnumSet;

@Options(sortable = true, cacheable = false)
public enum FileFlags {
	NONE(0),
	NO_CHANGE(1),			//запрет операций изменения
	NO_SAVE(2),				//запрет сохранения
	NO_RENAME(4),			//запрет переименования
	NO_MOVE(8),				//запрет переноса между папками
	NO_DELETE(16),			//запрет удалений
	SYSTEM(32),				//использование как системного объекта
	;
	
	public final int bits;
	
	private FileFlags(int bits) {
		this.bits = bits;
	}
	
	/**
	 * An empty set gives 0. Each flag is a distinct power of two, so OR-ing them never mixes
	 * flags.
	 */
	public static int toBits(EnumSet<FileFlags> flags) {
		int bits = 0;
		for(FileFlags elem : flags)  {
			bits |= elem.bits;  
		}
		return bits;
	}
	
	/**
	 * NONE is always in the result. For example, fromBits(5) gives NONE, NO_CHANGE and NO_RENAME.
	 */
	public static EnumSet<FileFlags> fromBits(int bits) {
		EnumSet<FileFlags> result = EnumSet.of(NONE);
		for(FileFlags elem : values())  {
			if ((elem.bits & bits) > 0) {
				result.add(elem);
			}
		}
		return result;
	}
	
}
