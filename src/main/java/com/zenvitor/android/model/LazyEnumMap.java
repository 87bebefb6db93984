package com.zenvitor.android.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Словарь, который только по требованию инициализируется
 */
public class LazyEnumMap extends CastHelper {

    private final MapLoader source;
    private volatile Map<Enum, Object> cache;
    private Map<Enum, Object> loading;
    private final Object lock = new Object();

    public LazyEnumMap(MapLoader source)
    {
        this.source = source;
        cache = null;
    }

    private Map<Enum, Object> fill(){
        synchronized (lock) {
            // The loader may read back through get (CategoryNode.putChild); only this thread, which
            // holds the lock, gets the map being filled.
            if (cache == null && loading == null) {
                loading = new HashMap<Enum, Object>();
                try {
                    source.load(loading);
                } finally {
                    cache = loading;
                    loading = null;
                }
            }
            return cache != null ? cache : loading;
        }
    }

    /**
     * The unlocked check skips the lock once filled. fill checks again under the lock, so the
     * loader runs once per fill.
     */
    public <T> T get(Enum key){
        Map<Enum, Object> map = cache;
        if (map == null)
            map = fill();

        return (T)map.get(key);
    }

    /**
     * Очистить все данные словаря
     */
    public void clear() {
        // After this the next get calls the loader again.
        synchronized (lock) {
            cache = null;
        }
    }

}
