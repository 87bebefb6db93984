/*
 * Maps integer stat keys to ValueFormatterFactory instances and builds a TextFormatter for a key
 * by delegating to the matching factory. build reaches the map through the shared instance
 * returned by getInstance.
 */
package com.zenvitor.android.data.serialization;

import com.zenvitor.android.settings.TextFormatter;
import com.zenvitor.android.settings.ValueFormatterFactory;
import com.zenvitor.android.settings.ValueSetter;

import java.util.HashMap;
import java.util.Map;

public class StatBuilderRegistry {

    /* Members */

    private final Map<Integer, ValueFormatterFactory> builders = new HashMap<Integer, ValueFormatterFactory>();

    /* Constructors */

    StatBuilderRegistry() {

    }

    /* Methods: public */

    public static TextFormatter build(int StatKey, ValueSetter listener, String value) {
        try {
            // An unknown key makes get return null and the call throw. That failure, or any
            // failure inside the factory, surfaces as IllegalArgumentException with the original
            // cause kept.
            return getInstance().builders.get(StatKey).create(listener, value);
        } catch (Exception e) {
            throw new IllegalArgumentException("BuilderStatistics - Builder not found by StatKey", e);
        }
    }

    public static final StatBuilderRegistry getInstance() {
        return ProviderHolder.factory;
    }
}
