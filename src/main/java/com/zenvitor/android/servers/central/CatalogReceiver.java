/*
 * On a product-install broadcast, re-sorts the current items by their install states into a new
 * snapshot, then calls every registered listener.
 */
package com.zenvitor.android.servers.central;

import com.zenvitor.android.servers.receivers.ReceiverProduct;

final class CatalogReceiver extends ReceiverProduct {

    @Override
    public void onProductInstalled(String action) {
        CatalogSnapshot snapshot = ProductCatalog.state.get();
        ProductCatalog.state.set(ProductCatalog.buildSnapshot(snapshot.getItems()));
        ProductCatalog.notifyListeners(snapshot.getItems());
    }

}
