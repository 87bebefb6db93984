package com.zenvitor.android.ui.activities;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenvitor.android.database.tables.ProxyPresetDao;
import com.zenvitor.android.db.errors.DbException;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.items.ExtendedItem;
import com.zenvitor.android.model.DownloadState;

import java.util.List;

/**
 * Takes the statistics that ActivityPlayForm sends back on exit (what -10, arg1 the course id): a
 * course that was never played is stored as partly played (TProxyPreset's stat_flag).
 */
class PlayStatisticsHandler extends Handler {

	PlayStatisticsHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != -10)
			return;
		ProxyPresetDao dao = new ProxyPresetDao();
		List<ExtendedItem> rows = dao.findByObjectId(msg.arg1);
		for (ExtendedItem row : rows)
			if (row.state == DownloadState.NEVER)
				row.state = DownloadState.PARTIALLY;
		try {
			// the rows are written anew (saveAll deletes them by id)
			dao.saveAll(rows);
			dao.insertAll(rows);
		} catch (DbException e) {
			AppLog.log(e);
		}
	}
}
