/*
 * Read view of a store product: ids, texts, version, URLs, size, type, state, sort key and
 * download status listeners. setId is its only mutator and assigns the Identifiable id.
 */
package com.zenvitor.android.store.product;

import com.zenvitor.android.database.Identifiable;
import com.zenvitor.android.download.TaskListeners;

public interface ProductInfo extends Identifiable {

    public String getProductId();

    public String getTitle();

    public String getDescription();

    public int getVersion();

    public String getIconUrl();

    public String getFileUrl();

    public int getState();

    public TaskListeners getStatus();

    public long getSize();

    public int getType();

    public String getData();

    public int getSortKey();

    public void setId(int id);

}
