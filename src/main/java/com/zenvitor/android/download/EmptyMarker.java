/*
 * Declares a package-private class with no members.
 */
package com.zenvitor.android.download;

class EmptyMarker 
{
}
