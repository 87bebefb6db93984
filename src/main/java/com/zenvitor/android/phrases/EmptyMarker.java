/*
 * Declares an empty package-private class that carries no state or behavior.
 */
package com.zenvitor.android.phrases;

class EmptyMarker
{
}
