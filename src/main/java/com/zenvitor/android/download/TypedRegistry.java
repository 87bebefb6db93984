package com.zenvitor.android.download;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds one object per class, so the steps of an install can reach each other's results.
 */
public class TypedRegistry<T>
{
	private final Map<Class<?>, T> items = new LinkedHashMap<Class<?>, T>();

	public void put(T item)
	{
		items.put(item.getClass(), item);
	}

	public <S extends T> S get(Class<S> clazz)
	{
		return clazz.cast(items.get(clazz));
	}
}
