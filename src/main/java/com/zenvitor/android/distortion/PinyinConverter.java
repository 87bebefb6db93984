/*
 * Holds the pinyin tone table, which groups each plain vowel with its four toned forms, and uses
 * it to strip tone marks or compare tones. The table is built lazily by getTable on first use and
 * is kept per instance.
 */
package com.zenvitor.android.distortion;

import com.zenvitor.android.distortion.model.CharTable;
import com.zenvitor.android.distortion.model.VowelGroup;

import java.util.ArrayList;
import java.util.List;

public class PinyinConverter {

	
	private CharTable table;
	
	/**
	 * Each group lists its toned forms from the first tone to the fourth, and toneDifference
	 * relies on this order by taking a character's list index as its tone number.
	 */
	private CharTable buildTable() {
		List<VowelGroup> items = new ArrayList<VowelGroup>(); 
		{
			//aaaa
		   	List<Character> vowels = new ArrayList<Character>(4);
		   	vowels.add('ā');
		   	vowels.add('á');
		   	vowels.add('ǎ');
		   	vowels.add('à');
			items.add(new VowelGroup('a', vowels));
		}
		{
		   	//eeee
		   	List<Character> vowels = new ArrayList<Character>(4);
		   	vowels.add('ē');
		   	vowels.add('é');
		   	vowels.add('ě');
		   	vowels.add('è');
		   	items.add(new VowelGroup('e', vowels));
		}
		{
		   	//iiii
		   	List<Character> vowels = new ArrayList<Character>(4);
		   	vowels.add('ī');
		   	vowels.add('í');
		   	vowels.add('ǐ');
		   	vowels.add('ì');
		   	items.add(new VowelGroup('i', vowels));
		}
		{
		   	//oooo
		   	List<Character> vowels = new ArrayList<Character>(4);
		   	vowels.add('ō');
		   	vowels.add('ó');
		   	vowels.add('ǒ');
		   	vowels.add('ò');
		   	items.add(new VowelGroup('o', vowels));
		}
		{
		   	//uuuu
		   	List<Character> vowels = new ArrayList<Character>(4);
		   	vowels.add('ū');
		   	vowels.add('ú');
		   	vowels.add('ǔ');
		   	vowels.add('ù');
		   	items.add(new VowelGroup('u', vowels));
		}
		{
		   	//üüüü
		   	List<Character> vowels = new ArrayList<Character>(4);
		   	vowels.add('ǖ');
		   	vowels.add('ǘ');
		   	vowels.add('ǚ');
		   	vowels.add('ǜ');
		   	items.add(new VowelGroup('ü', vowels));
		}
		return new CharTable(items);
	}
	
	/**
	 * Compares the first toned vowel in each string by its index within its group, so 'ā' (0)
	 * against 'à' (3) gives -3. Returns -1 when either string has no toned vowel.
	 */
	public int toneDifference(String transcription1, String transcription2) {
		CharTable table = getTable();
		char[] chars = transcription1.toCharArray();
		int toneNum1 = -1, toneNum2 = -1;
		for (char ch : chars) {
			VowelGroup vowel = table.getGroup(ch);
			if (vowel != null) {
				toneNum1 = vowel.variants.indexOf(ch);
				break;
			}
		}
		chars = transcription2.toCharArray();
		for (char ch : chars) {
			VowelGroup vowel = table.getGroup(ch);
			if (vowel != null) {
				toneNum2 = vowel.variants.indexOf(ch);
				break;
			}
		}
		return toneNum1 != -1 && toneNum2 != -1 ? toneNum1 - toneNum2 : -1;
	}
	
	public CharTable getTable() {
		if (table == null) {
			table = buildTable();
		}
		return table;
	}
	
	/**
	 * Toned vowels become their group's plain letter and other characters are copied unchanged, so
	 * "nǚ" becomes "nü".
	 */
	public String stripTones(String transcription) {
		StringBuilder sb = new StringBuilder();
		char[] chars = transcription.toCharArray();
		CharTable table = getTable();
		for (char ch : chars) {
			VowelGroup vowelGroup = table.getGroup(ch);
			if (vowelGroup == null) {
				sb.append(ch);
			} else {
				sb.append(vowelGroup.base);
			}
		}
		return sb.toString();
	}
	
}
