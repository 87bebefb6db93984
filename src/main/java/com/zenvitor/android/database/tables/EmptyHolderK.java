/*
 * Empty package-private class that declares no fields, constructors or methods.
 */
package com.zenvitor.android.database.tables;

class EmptyHolderK {}
