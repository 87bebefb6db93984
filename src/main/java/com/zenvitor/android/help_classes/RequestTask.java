package com.zenvitor.android.help_classes;

import android.os.AsyncTask;

import com.zenvitor.android.db.errors.DbException;
import com.zenvitor.android.database.tables.WebDao;

public abstract class RequestTask extends AsyncTask {
	
	/**
	 * Only the first batch is used: the cached lists of its filters are deleted. Returns false when
	 * that throws DbException, true otherwise.
	 */
	protected Boolean sendRequests(RequestBatch... request) {
		
		RequestBatch batch = request[0];
		
		boolean result = true;
		
		try {
			new WebDao().deleteAll(batch.getItems());
		} catch (DbException e) {
			AppLog.log(e);
			result = false;
		}
		
		return result;
	}
	
	@Override
	protected Object doInBackground(Object[] requests) {
		return sendRequests((RequestBatch) requests[0]);
	}
}
