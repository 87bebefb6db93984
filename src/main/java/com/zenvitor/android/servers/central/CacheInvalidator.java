/*
 * Background job that runs an API request, saves the response text in the web cache table under a
 * search filter's label, then sends a local "InvalidateCache" broadcast carrying the filter's
 * ordinal. The constructor captures the package name up front, so run only needs the context to
 * get the broadcast manager.
 */
package com.zenvitor.android.servers.central;

import android.content.Context;
import android.content.Intent;

import com.zenvitor.android.search.SearchEntry;
import com.zenvitor.android.search.SearchFilter;
import com.zenvitor.android.database.tables.WebDao;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.net.response.JsonBaseResponse;
import com.zenvitor.android.network.request.ApiRequest;

public class CacheInvalidator<T extends ApiRequest<V>, V extends JsonBaseResponse> implements Runnable {
    private SearchFilter filter;
    private Context context;
    private String packageName;
    private T request;

    public CacheInvalidator(Context context, SearchFilter filter, T request){
        this.filter = filter;
        this.context = context;
        this.packageName = context.getApplicationContext().getPackageName();
        this.request = request;
    }

    @Override
    public void run() {

        // Lowers this thread's priority so the network and database work yields to the UI thread.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        try {
            V result = request.getResponse();
            // The nanoTime stamp is the clock FindPalsTask subtracts from to judge whether a
            // cached entry is still fresh.
            SearchEntry entry = new SearchEntry(-1, 0, filter.getLabel(), result.getText(), System.nanoTime());
            WebDao dao = new WebDao();
            dao.save(entry);

            Intent intent = new Intent().setPackage(packageName).setAction("InvalidateCache").putExtra("Id", filter.ordinal());
            android.support.v4.content.LocalBroadcastManager adapter = android.support.v4.content.LocalBroadcastManager.getInstance(context);
            if (adapter != null)
                adapter.sendBroadcast(intent);

        } catch (Exception e) {
            // A failure in the request, the save or the broadcast is only logged, and any step
            // after the failing one is skipped.
            AppLog.log(e);
        }
    }
}
