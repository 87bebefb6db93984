package com.zenvitor.android.curl;

import android.graphics.Bitmap;

/**
 * The two pages a PageCurlView turns between.
 */
public interface PageProvider {
    Bitmap getPage(int index);
}
