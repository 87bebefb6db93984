/*
 * Keys for the major and minor values that VersionItem keeps in its parameter map.
 */
package com.zenvitor.android.model;

enum VersionKey {
	Major,
	Minor
}
