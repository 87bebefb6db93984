/*
 * Tags accessor methods with a storage key, a read-only flag, a group flag and a target class;
 * RUNTIME retention keeps these values readable through reflection, and METHOD targeting allows it
 * only on methods.
 */
package com.zenvitor.android.settings;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface SettingKey {
    // No element has a default, so every use must set all four.
    public String key();

    public boolean readOnly();

    public boolean group();

    public Class target();
}
