/*
 * Adds nothing to Callback; it backs the shared Callback.EMPTY instance.
 */
package com.zenvitor.android.servers.central;

final class EmptyCallback extends Callback {
}
