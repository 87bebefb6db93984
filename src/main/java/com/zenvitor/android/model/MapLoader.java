package com.zenvitor.android.model;

import java.util.Map;

/**
 * Fills the given empty map, once each time the cache is filled.
 */
public interface MapLoader {
    /**
     * Заполняет данными
     * @param map словарь для заполнения
     */
    void load(Map<Enum, Object> map);
}
