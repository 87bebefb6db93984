/*
 * Package-private class with no fields, methods or declared constructors.
 */
package com.zenvitor.android.lessons;

class EmptyStringHolder 
{
}
