/*
 * Talents as single-bit flags, convertible to and from an int.
 */
package com.zenvitor.android.model;

import java.util.EnumSet;

@EnumInfo( 
		bitFlags = true, numbered = false
		)

public enum Talent {

	NONE(0),
	READER(0x1),
	MATH(0x2),
	MUSICIAN(0x4);

	public final int flags;
	Talent(int flags) {
		this.flags = flags;
	}

	public static int toFlags(EnumSet<Talent> talents) {
		int flags = 0;
		for (Talent eTalent : talents)
			flags |= eTalent.flags;
		return flags;
	}

	/**
	 * The result always holds NONE, then each talent whose bit is set, so 0x5 gives {NONE, READER,
	 * MUSICIAN} and 0 gives {NONE}.
	 */
	public static EnumSet<Talent> fromFlags(int iTalent) {
		EnumSet<Talent> talents = EnumSet.of(Talent.NONE);
		for (Talent eTalent : Talent.values())
			if ((eTalent.flags & iTalent) > 0)
				talents.add(eTalent);
		return talents;
	}

}
