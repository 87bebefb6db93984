/*
 * Keys of the values that ParameterizedItem and its subclasses keep in their parameter cache.
 */
package com.zenvitor.android.model;

public enum ParamKey {
	Options,
	Type,
	Params,
	Extras,
	ExtrasBasic
}
