package com.zenvitor.android.download;

/**
 * One step of preparing an installed product's tables: it knows the product id and the registry
 * that holds the other steps.
 */
public abstract class Item
{
	protected final int id;
	protected final TypedRegistry<Item> owner;

	protected Item(int id, TypedRegistry<Item> owner)
	{
		this.id = id;
		this.owner = owner;
	}
}
