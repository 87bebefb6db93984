/*
 * Indexes vowel groups by each toned character, so looking up any toned form returns its group.
 * Plain base letters are not keys, so getGroup returns null for them.
 */
package com.zenvitor.android.distortion.model;

import com.zenvitor.android.model.DensityUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CharTable {

	public CharTable(List<VowelGroup> groups) {
		m_charGroups = new HashMap<Character, VowelGroup>(DensityUtil.scaleSize(groups.size() * 4));
		for (VowelGroup list: groups) {
			for (Character c: list.variants) {
				m_charGroups.put(c, list);
			}
		}
	}
	
	private final Map<Character, VowelGroup> m_charGroups;
	
	public VowelGroup getGroup(Character ch) {
		return m_charGroups.get(ch);
	}
	
}
