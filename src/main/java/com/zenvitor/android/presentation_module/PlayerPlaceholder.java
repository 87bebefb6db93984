/*
 * Declares an empty class with no fields or methods.
 */
package com.zenvitor.android.presentation_module;

public class PlayerPlaceholder {
}
