package com.zenvitor.android.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Словарь, который только по требованию инициализируется
 */
public class LazyEnumMap extends CastHelper {

    private final MapLoader source;
    private Map<Enum, Object> cache;
    private final Object lock = new Object();

    public LazyEnumMap(MapLoader source)
    {
        this.source = source;
        cache = null;
    }

    private void fill(){
        synchronized (lock) {
            if (cache == null) {
                cache = new HashMap<Enum, Object>();
                source.load(cache);
            }
        }
    }

    /**
     * The unlocked check skips the lock once filled. fill checks again under the lock, so the
     * loader runs once per fill.
     */
    public <T> T get(Enum key){
        if (cache == null)
            fill();

        return (T)cache.get(key);
    }

    /**
     * Очистить все данные словаря
     */
    public void clear() {
        // After this the next get calls the loader again.
        cache = null;
    }

}
