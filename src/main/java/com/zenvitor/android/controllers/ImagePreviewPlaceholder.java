/*
 * Declares an empty package-private class with no state or behavior.
 */
package com.zenvitor.android.controllers;

class ImagePreviewPlaceholder {
    ImagePreviewPlaceholder() { }
}
