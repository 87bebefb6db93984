/*
 * Links a plain vowel letter to its toned forms, listed in tone order.
 */
package com.zenvitor.android.distortion.model;

import java.util.List;

public class VowelGroup {

	public VowelGroup(Character first, List<Character> vowels) {
		base = first;
		variants = vowels;
	}
	
	final public Character base;
	final public List<Character> variants;
}
