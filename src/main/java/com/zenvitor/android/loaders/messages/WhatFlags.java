/*
 * BitFlags over the "What" int that bundles use to select work.
 */
package com.zenvitor.android.loaders.messages;

import com.zenvitor.android.help_classes.BitFlags;

public class WhatFlags extends BitFlags<WhatFlags> {
	
	public WhatFlags(int flags) {
		super(flags);		
	}
}
