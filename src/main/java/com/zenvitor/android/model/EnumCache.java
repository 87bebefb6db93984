/*
 * Lazily built table of values keyed by an enum's constants, with one slot per constant. Any get,
 * put or castTo creates it on demand, and clear drops it so the next access rebuilds it.
 */
package com.zenvitor.android.model;

public class EnumCache<T extends Enum> extends CastHelper {
    private volatile SlotTable cache;
    private final int size;
    private final Initializer<T> mListener;

    public EnumCache(Class<T> baseClass, Initializer<T> listener) {
        size = baseClass.getEnumConstants().length;
        mListener = listener;
    }

    // Таблица создается и заполняется при первом обращении (двойная проверка)
    private SlotTable getOrCreate() {
        if (this.cache == null) {
            synchronized (this) {
                if (this.cache == null) {
                    // The initializer runs while this object's lock is held. The table is assigned
                    // to the volatile field only after it is filled, so other threads never see a
                    // half-filled table.
                    SlotTable item = new SlotTable(this, size);
                    mListener.init(item);
                    this.cache = item;
                }
            }
        }

        return this.cache;
    }

    public <V> V castTo(Class<V> klass, T Key) {
        Object o = getOrCreate().getValue(Key);
        return castTo(klass, o);
    }

    public <V> V get(T key)
    {
        return (V)getOrCreate().getValue(key);
    }

    public synchronized void clear() {
        this.cache = null;
    }

    public void put(T key, Object value) {
        getOrCreate().setValue(key, value);
    }

    public synchronized Boolean isLoaded(){
        return this.cache != null;
    }
}
