/*
 * Runtime-visible annotation on types carrying sortable and cacheable flags, both required since
 * neither has a default.
 */
package com.zenvitor.android.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface Options {
	boolean sortable();
	boolean cacheable();
}
