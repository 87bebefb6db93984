/*
 * Loader task that publishes its result only if the catalog state still holds the snapshot seen
 * when the task was created.
 */
package com.zenvitor.android.servers.central;

final class CatalogLoadTask extends BaseCatalogLoader {

    final CatalogSnapshot snapshot;
    final ListCallback listener;

    CatalogLoadTask(CatalogSnapshot snapshot, ListCallback listener) {
        this.snapshot = snapshot;
        this.listener = listener;
    }

    protected void deliverResult(CatalogSnapshot snapshot) {
        super.onPostExecute(snapshot);

        // compareAndSet compares by reference: if another load or the receiver replaced the state
        // in the meantime, the result is dropped and the listener is not called.
        if (ProductCatalog.state.compareAndSet(this.snapshot, snapshot))
            listener.onItems(snapshot.getItems());
    }

    @Override
    protected void onPostExecute(CatalogSnapshot snapshot) {
        deliverResult(snapshot);
    }
}
