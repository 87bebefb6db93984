package com.zenvitor.android.ui.settings;

import android.os.AsyncTask;
import android.widget.Toast;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.servers.messages.ChatServiceFacade;

/**
 * Sends a report in the background and shows the outcome as a toast on the UI thread.
 */
class PreviewProfileReportUserTask extends AsyncTask<Void, Void, Boolean> {

    PreviewProfileReportUserTask(PreviewProfileFragment previewProfileFragment, String userName, String reason, int type){
        fragment=previewProfileFragment;
        userId = userName;
        this.reason = reason;
        reportType = type;
    }
    final PreviewProfileFragment fragment;
    final String userId;
    final String reason;
    final int reportType;

    @Override
    protected Boolean doInBackground(Void... mUser) {
        return ChatServiceFacade.sendReport(userId, "FP", reason, reportType);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // The toast depends only on whether sending succeeded.
        int resId = result ? R.string.thank_you_for_reporting_this_user
                : R.string.report_sending_failed;
        AppUtils.showToast(AppUtils.getStringById(resId), Toast.LENGTH_SHORT);
    }
}
