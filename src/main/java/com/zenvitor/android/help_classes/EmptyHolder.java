/*
 * Declares a package-private class with no members.
 */
package com.zenvitor.android.help_classes;

class EmptyHolder
{
}
