/*
 * Fills a new ParamsRecord slot table by having its owner parse its parameter text.
 */
package com.zenvitor.android.model;

class ParamsListener implements Initializer<ParamsKey> {
    final ParamsRecord owner;
    ParamsListener(ParamsRecord owner){
        this.owner = owner;
    }
    @Override
    public void init(SlotTable item) {
        owner.readVersioned(item);
    }
}
