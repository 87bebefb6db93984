/*
 * One parameter value: either the plain string in value or the nested structure in nested.
 */
package com.zenvitor.android.query.params;

public class ParamValue {
	public NestedParamValue nested;
	public String value;
	
	public ParamValue() {
	}
	
	public ParamValue(String value) {
		this.value = value;
	}
}
