/*
 * Mutable holder for a chat's current game context: its category, pack, step count and step
 * position, and the pbName and catName settings, plus the ModeType from BaseTarget.
 */
package com.zenvitor.android.help_classes.imaging;

import com.zenvitor.android.phrases.CategoryItem;
import com.zenvitor.android.phrases.Pack;
import com.zenvitor.android.servers.messages.ModeType;
import com.zenvitor.android.servers.messages.StringSettings;

public class ChatState extends BaseTarget {
	public CategoryItem category;
	public Pack pack;
	public int stepCount;
	public int stepIndex;
	public StringSettings pbName;
	public StringSettings catName;
	
	public ChatState(ModeType target) {
		super(target);
	}
}
