package com.zenvitor.android.model;

/**
 * Вспомогательный класс для приведения значения
 */
public abstract class CastHelper {
    protected static <T> T castTo(Class<T> clazz, Object o){
        // Returns null for a null value or a value of another type, instead of throwing.
        return (clazz.isInstance(o)) ? clazz.cast(o) : null;
    }
}
