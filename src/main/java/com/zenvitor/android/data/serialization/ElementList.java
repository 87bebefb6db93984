/*
 * A list of BitFlags with predefined constant lists and element-by-element comparison. equals
 * delegates to matches, which checks the size and then compares each position with valueEquals, so
 * order matters: SET_A and SET_C hold the same two flags but are not equal. toString joins the
 * text of each flag with no separator.
 */
package com.zenvitor.android.data.serialization;

import com.zenvitor.android.model.BitFlags;

import java.util.ArrayList;

public class ElementList extends ArrayList<BitFlags> {

	public static final ElementList SET_A = new ElementList(BitFlags.FLAG_1 , BitFlags.FLAG_6);
	public static final ElementList SET_B = new ElementList(BitFlags.FLAG_1 , BitFlags.FLAG_6, BitFlags.FLAG_1);
	public static final ElementList SET_C = new ElementList(BitFlags.FLAG_6, BitFlags.FLAG_1);
	public static final ElementList SET_D = new ElementList(BitFlags.FLAG_1);
	public static final ElementList SET_E = new ElementList(BitFlags.FLAG_4);
	public static final ElementList SET_F = new ElementList(BitFlags.FLAG_4 , BitFlags.FLAG_1);
	public static final ElementList SET_G = new ElementList(BitFlags.NONE);
	public static final ElementList SET_H = new ElementList(BitFlags.FLAG_19);	
	/**
	 * Each of these lists holds one element, produced by BitFlags.of from a combination of several
	 * flags.
	 */
	public static final ElementList SET_I = new ElementList(BitFlags.of(BitFlags.FLAG_4.combine(BitFlags.FLAG_8, BitFlags.FLAG_256)));
	public static final ElementList SET_J = new ElementList(BitFlags.of(BitFlags.FLAG_4.combine(BitFlags.FLAG_8, BitFlags.FLAG_256, BitFlags.FLAG_128)));
	public static final ElementList SET_K = new ElementList(BitFlags.of(BitFlags.FLAG_1.merge(BitFlags.FLAG_32)));
	public static final ElementList SET_L = new ElementList(BitFlags.of(BitFlags.FLAG_1.combine(BitFlags.FLAG_32, BitFlags.FLAG_16)));	
	
	/**
	 * Adds the flags in the order given, so a call with no arguments yields an empty list.
	 */
	public ElementList(BitFlags... values) {
		for (BitFlags flg : values)
			add(flg);
	}
	
	public boolean matches(ElementList value) {
		boolean result = false;
		// A null argument or a different size counts as no match. Two empty lists match because
		// the loop never runs and result stays true.
		if (value == null || value.size() != size())
			return result;
		result = true;
		for (int i = 0; i < size(); ++i) {
			// valueEquals is called on the argument's element, so a null element in the argument
			// throws NullPointerException.
			result = value.get(i).valueEquals(get(i));
			if (!result)
				break;
		}
		return result;
	}
	
	@Override
	public boolean equals(Object another) {
		if (!(another instanceof ElementList))
			return false;
		return matches((ElementList) another);
	}
	
	@Override
	public String toString() {
		StringBuilder strb = new StringBuilder();
		// Flags are appended back to back, so the output has no delimiters.
		for (BitFlags flg : this)
			strb.append(flg.toString());
		return strb.toString();
	}
}
