/*
 * Fills a new CompoundItem slot table by having its owner parse its raw parameter text.
 */
package com.zenvitor.android.model;

class FlagsListener implements Initializer<FlagKind> {
    final CompoundItem owner;
    FlagsListener(CompoundItem owner){
        this.owner = owner;
    }
    @Override
    public void init(SlotTable item) {
        owner.readVersioned(item);
    }
}
