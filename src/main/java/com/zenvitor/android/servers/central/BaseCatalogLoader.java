/*
 * Builds a catalog snapshot off the main thread. Peers from the central service client and every
 * locally stored product are merged and deduplicated by product id. The list is then topped up
 * with products from the DAO's fetchRemote call, and ProductCatalog.buildSnapshot orders it.
 * Subclasses receive the result in onPostExecute. Any exception along the way yields
 * CatalogSnapshot.EMPTY and is logged.
 */
package com.zenvitor.android.servers.central;

import android.os.AsyncTask;

import com.zenvitor.android.chat.ItemPresenter;
import com.zenvitor.android.database.tables.ProductDao;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.PortraitCache;
import com.zenvitor.android.store.product.ProductInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

abstract class BaseCatalogLoader extends AsyncTask<Integer, Void, CatalogSnapshot> {

    @Override
    protected CatalogSnapshot doInBackground(Integer... args) {
        int limit;
        CatalogSnapshot snapshot;
        try {
            // The first execute argument is the limit passed to fetchRemote; ProductCatalog.load
            // passes 3.
            limit = args[0];
            ProductDao dao = new ProductDao();
            List<ProductInfo> downloaded = CentralServiceClient.getPeers();
            downloaded.addAll(dao.findAll());

            List<ItemPresenter> items = new ArrayList<>();
            Set<String> ids = new HashSet<>();
            // One portrait cache is shared by every presenter built in this run.
            PortraitCache portraits = new PortraitCache();

            for (ProductInfo item : downloaded) {
                // Set.add returns false for an id already seen, so the first occurrence wins;
                // peers come before database rows, so a peer entry shadows a stored one with the
                // same id.
                if (ids.add(item.getProductId())) {
                    items.add(new ItemPresenter(item)
                        .setBitmapLoader(portraits));
                }
            }

            List<ProductInfo> remote = dao.fetchRemote(limit);
            for (ProductInfo item : remote) {
                // Remote entries are checked only against ids from the first pass and are not
                // added to the set, so repeated ids within the remote list itself are all kept.
                if (!ids.contains(item.getProductId())) {
                    items.add(new ItemPresenter(item)
                            .setBitmapLoader(portraits));
                }
            }

            snapshot = ProductCatalog.buildSnapshot(items);
        } catch (Exception ex) {
            snapshot = CatalogSnapshot.EMPTY;
            AppLog.log(ex);
        }

        return snapshot;
    }

}
