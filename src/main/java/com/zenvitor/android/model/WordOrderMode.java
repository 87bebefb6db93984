package com.zenvitor.android.model;

/**
 * By declaration order, ACCORDING has ordinal 0 and RANDOM has ordinal 1.
 */
public enum WordOrderMode {
	ACCORDING, 		//согласно имеющейся последовательности
	RANDOM			//случайно
}
