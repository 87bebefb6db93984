/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zenvitor.android.data.serialization;

class BaseMarker {
}
