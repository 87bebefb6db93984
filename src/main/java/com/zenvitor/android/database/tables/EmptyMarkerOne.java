/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zenvitor.android.database.tables;

class EmptyMarkerOne {
}
