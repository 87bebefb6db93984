/*
 * Sets String fields from their annotations by reflection. Each method walks only the fields
 * declared by the given class itself, not inherited ones, makes each field accessible, and writes
 * a base string plus the annotation's path. Any exception is logged and ends the walk, which
 * leaves the remaining fields unchanged.
 */
package com.zenvitor.android.help_classes.config;

import com.zenvitor.android.help_classes.AppLog;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

public abstract class UrlBinder {
	/**
	 * Targets static fields, hence set(null, ...); release selects the RemoteKey defaultValue, and
	 * otherwise its key, appended to basePath.
	 */
	public static void applyStaticUrls(Class<?> cls, String basePath, boolean release) {
		Field[] fields = cls.getDeclaredFields();
		try {
			for (Field field : fields) {
				field.setAccessible(true);
				for (Annotation annotation : field.getDeclaredAnnotations())
					if (annotation instanceof RemoteKey) {
						RemoteKey remoteKey = (RemoteKey) annotation;
						field.set(null, basePath + (release ? remoteKey.defaultValue() : remoteKey.key()));
					}
			}
		} catch (Exception e) {
			AppLog.log(e);
		}
	}

	/**
	 * Joins three parts with no separator added: address A, section "/Account" and path
	 * "/v1/Login" give A/Account/v1/Login.
	 */
	protected <T extends ConfigSection> void applyUrlsWithPath(T object, String basePath, String section) {
		Field[] fields = object.getClass().getDeclaredFields();
		try {
			for (Field field : fields) {
				field.setAccessible(true);
				for (Annotation annotation : field.getDeclaredAnnotations())
					if (annotation instanceof RemotePath)
						field.set(object, basePath + section + ((RemotePath) annotation).value());
			}
		} catch (Exception e) {
			AppLog.log(e);
		}
	}

	protected <T extends UrlBinder> void applyUrls(T object, String basePath) {
		Field[] fields = object.getClass().getDeclaredFields();
		try {
			for (Field field : fields) {
				field.setAccessible(true);
				for (Annotation annotation : field.getDeclaredAnnotations())
					if (annotation instanceof RemotePath)
						field.set(object, basePath + ((RemotePath) annotation).value());
			}
		} catch (Exception e) {
			AppLog.log(e);
		}
	}
}
