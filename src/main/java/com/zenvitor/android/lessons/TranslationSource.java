package com.zenvitor.android.lessons;

import com.zenvitor.android.authorize.Authorizer;

final class TranslationSource implements StringStore
{
	@Override
	public String getString(String name)
	{
		return Authorizer.getSession().getStringStorage().get(name);
	}

	@Override
	public void putString(String name, String value)
	{
		Authorizer.getSession().getStringStorage().put(name, value);
	}	
}
