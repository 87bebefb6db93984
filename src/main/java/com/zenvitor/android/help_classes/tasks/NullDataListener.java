/*
 * Listener exposed as DataListener.EMPTY that still records lists through DataListener but ignores
 * load-state changes.
 */
package com.zenvitor.android.help_classes.tasks;

final class NullDataListener extends DataListener {
    @Override
    public void onLoadStateChanged(boolean complete) {

    }
}
