/*
 * The single slot key under which ParamsItem keeps its parsed Params.
 */
package com.zenvitor.android.model;

public enum ParamsField {
	Params
}
