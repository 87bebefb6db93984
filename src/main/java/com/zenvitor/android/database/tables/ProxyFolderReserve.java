/*
 * Declares an empty package-private class with no members.
 */
package com.zenvitor.android.database.tables;

class ProxyFolderReserve {
}
