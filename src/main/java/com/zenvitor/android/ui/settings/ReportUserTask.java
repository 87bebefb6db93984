/*
 * A background task that sends a report about a user through the chat service and then shows a
 * short toast that either thanks the user or says the send failed.
 */
package com.zenvitor.android.ui.settings;

import android.os.AsyncTask;
import android.widget.Toast;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.servers.messages.ChatServiceFacade;

class ReportUserTask extends AsyncTask<Void, Void, Boolean> {
    final ChatGameFragment chatFragment;
    final String userId, reason;
    final int reportType;

    ReportUserTask(final ChatGameFragment chatFragment, final String userId, final String reason, final int reportType) {
        this.chatFragment = chatFragment;
        this.userId = userId;
        this.reason = reason;
        this.reportType = reportType;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // This runs off the main thread and sends the report with a fixed code string plus the
        // reason and type the caller supplied.
        return ChatServiceFacade.sendReport(userId, "FCR", reason, reportType);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // A true result shows the thank-you text and false shows the failure text; the toast runs
        // on the main thread after the background work.
        AppUtils.showToast(result
                ? AppUtils
                .getStringById(R.string.thank_you_for_reporting_this_user)
                : AppUtils
                .getStringById(R.string.report_sending_failed),
                Toast.LENGTH_SHORT);
    }
}
