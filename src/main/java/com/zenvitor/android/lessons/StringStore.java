/*
 * Contract for getting and putting strings by name; MapStringStore implements it with a HashMap.
 */
package com.zenvitor.android.lessons;

public interface StringStore
{
	public String getString(String name);
	
	public void putString(String name, String value);
}
