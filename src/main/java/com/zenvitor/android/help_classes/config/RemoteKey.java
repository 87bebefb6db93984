/*
 * Marks a field with a remote key name and a default string value, retained at runtime so the
 * annotation can be read reflectively.
 */
package com.zenvitor.android.help_classes.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface RemoteKey {
    String key();
    String defaultValue();
}
