/*
 * Fills a new ParamItem slot table by having its owner parse its raw text.
 */
package com.zenvitor.android.model;

class StoreListener implements Initializer<ItemKey> {
    final ParamItem owner;
    StoreListener(ParamItem owner){
        this.owner = owner;
    }
    @Override
    public void init(SlotTable item) {
        owner.readVersioned(item);
    }
}
