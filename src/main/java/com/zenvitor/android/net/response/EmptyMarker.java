/*
 * Declares an empty package-private class with no members.
 */
package com.zenvitor.android.net.response;

class EmptyMarker {	
}
