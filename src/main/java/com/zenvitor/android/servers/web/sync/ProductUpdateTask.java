/*
 * Scheduled by the manager every 1500 ms while tasks are active, and refreshes their progress.
 */
package com.zenvitor.android.servers.web.sync;

class ProductUpdateTask implements Runnable {

	final ProductManager owner;
	ProductUpdateTask(ProductManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.updateProducts();
	}
}
