package com.zenvitor.android.servers.web.sync;

import com.zenvitor.android.store.product.ProductInfo;

import java.util.Comparator;

class ProductSizeComparator implements Comparator {

	final ProductManager owner;
	ProductSizeComparator(ProductManager owner) {
		this.owner = owner;
	}

	public int compareSizes(ProductInfo p1, ProductInfo p2) {
		long s2 = p2.getSize();
		long s1 = p1.getSize();
		// Comparing p2 against p1 sorts largest first. For example, sizes 100 and 300 return a
		// positive value, so the 300 item comes first.
		return Long.compare(s2, s1);
	}

	@Override
	public int compare(Object p1, Object p2) {
		return compareSizes((ProductInfo)p1, (ProductInfo)p2);
	}
}
