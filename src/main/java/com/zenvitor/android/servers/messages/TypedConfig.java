/*
 * BitFlags subtype whose constructor, open to subclasses and the package, passes 0.
 */
package com.zenvitor.android.servers.messages;

import com.zenvitor.android.help_classes.BitFlags;

public class TypedConfig extends BitFlags<TypedConfig> {
	public static int VERSION = 35;
	
	protected TypedConfig(){
		super(0);
	}
}
