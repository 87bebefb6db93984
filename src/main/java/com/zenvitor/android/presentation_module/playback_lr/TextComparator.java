/*
 * Orders FramePage objects by title, passing each pair to the owner's pinyinHelper.toneDifference
 * and returning its result unchanged.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import java.util.Comparator;

class TextComparator implements Comparator<FramePage> {

	/**
	 * The owner's pinyinHelper must be set before any comparison runs.
	 */
	TextComparator(GameFrameBuilder a_owner){
		owner = a_owner;
	}
	
	final GameFrameBuilder owner;
	
	public int comparePinyin(FramePage a_o1, FramePage a_o2) {
		return owner.pinyinHelper.toneDifference(a_o1.getTitle(), a_o2.getTitle());
	}  
	
	@Override
	public int compare(FramePage a_o1, FramePage a_o2) {
		return comparePinyin(a_o1,a_o2);
	}
}
