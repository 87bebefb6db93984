/*
 * List row wrapping an ItemPresenter; register and unregister pass a MediaMessageListener to the
 * presenter's setView and clearView, so withItem must have set an item first.
 */
package com.zenvitor.android.chat;

public class ItemHolder extends ListItem {

	public ItemHolder(int rank) {
		super(rank);
	}

	private ItemHolder setItem(ItemPresenter item) {
		_item = item;
		return this;
	}
	
	public ItemHolder withItem(ItemPresenter item) {
		return new ItemHolder(getType()).setItem(item);
	}
	
	public void unregister(MediaMessageListener listener) {
		getItem().clearView(listener);
	}
	
	public void register(MediaMessageListener listener) {
		getItem().setView(listener);
	}
	
	public ItemPresenter getItem() {
		return _item;
	}

	
	private ItemPresenter _item;
}
