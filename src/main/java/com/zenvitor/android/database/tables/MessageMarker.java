/*
 * Package-private class with an empty body and no behavior.
 */
package com.zenvitor.android.database.tables;

class MessageMarker {
}
