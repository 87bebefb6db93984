/*
 * Wraps an ImageItem as a list entry whose type is always AVATAR, exposing it through getAccount.
 */
package com.zenvitor.android.help_classes;

public class AvatarItem extends ListItem {

	private final ImageItem item;
	public AvatarItem(ImageItem _item) {
		item = _item;
	}

	@Override
	public ItemType getType() {
		return ItemType.AVATAR;
	}
	
	public ImageItem getAccount() {
		return item;
	}

}
