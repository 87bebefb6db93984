/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.zenvitor.android.help_classes;

class EmptyHolder2
{
}
