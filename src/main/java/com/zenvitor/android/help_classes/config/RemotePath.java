/*
 * Marks a field with a path string, retained at runtime so it can be read reflectively; the
 * endpoint classes here put it on their URL fields.
 */
package com.zenvitor.android.help_classes.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface RemotePath {
    String value();
}
