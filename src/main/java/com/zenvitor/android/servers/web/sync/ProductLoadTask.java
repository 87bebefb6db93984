/*
 * Callable that runs the owner's synchronized product load on an executor thread and returns its
 * result.
 */
package com.zenvitor.android.servers.web.sync;

import java.util.concurrent.Callable;

class ProductLoadTask implements Callable<Boolean> {

	final ProductManager owner;
	ProductLoadTask(ProductManager owner) {
		this.owner = owner;
	}

	public Boolean call() {
		return owner.loadProducts();
	}
}
