/*
 * Holds one shared StatBuilderRegistry instance in a static field.
 */
package com.zenvitor.android.data.serialization;

class ProviderHolder {	
	final static StatBuilderRegistry factory = new StatBuilderRegistry();
}
