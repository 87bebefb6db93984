/*
 * Reads and writes vocabulary bindings, keyed by name, in the current session's settings.
 */
package com.zenvitor.android.lessons;

import com.zenvitor.android.authorize.Authorizer;

final class TranslationSource implements StringStore
{
	@Override
	public String getString(String name)
	{
		return Authorizer.getSession().getSettings().getVocabBinding(name);
	}

	@Override
	public void putString(String name, String value)
	{
		Authorizer.getSession().getSettings().putVocabBinding(name, value);
	}	
}
