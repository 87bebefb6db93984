/*
 * Wraps an int bit set fixed at construction, whose checks require every requested bit:
 * hasFlags(0) is always true, and hasFlags(0b101) fails when only bit 0 is set.
 */
package com.zenvitor.android.help_classes;

public abstract class BitFlags<T extends BitFlags> {
	private int flags = 0;
	
	protected BitFlags(int flags){
		this.flags = flags;
	}
	
	public int getFlags(){
		return flags;
	}
	
	public boolean hasFlags(int flags){
		return (this.flags & flags) == flags;
	}
	
	public boolean hasAllFlags(T filter){
		return hasFlags(filter.getFlags());
	}
	
	@Override
	public String toString() {
		return String.valueOf(flags);
	}
}
