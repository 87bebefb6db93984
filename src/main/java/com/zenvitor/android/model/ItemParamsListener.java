package com.zenvitor.android.model;

/**
 * Connects the cache initializer to the owner's loadParams, which fills the slot table.
 */
class ItemParamsListener implements Initializer<ParamKey> {

	ItemParamsListener(ParameterizedItem owner) {
		this.owner = owner;
	}

	final ParameterizedItem owner;
	
	@Override
	public void init(SlotTable params) {
		owner.loadParams(params);
	}
	
}
