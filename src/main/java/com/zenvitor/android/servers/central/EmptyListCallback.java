/*
 * Adds nothing to ListCallback; it backs the shared ListCallback.EMPTY instance.
 */
package com.zenvitor.android.servers.central;

final class EmptyListCallback extends ListCallback {
}
