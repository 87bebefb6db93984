package com.zenvitor.android.ui.settings;

import android.os.AsyncTask;
import android.widget.Toast;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.servers.messages.ChatServiceFacade;

/**
 * Sends a user report off the UI thread and shows a toast with the outcome.
 */
class ChatRoomReportUserTask extends AsyncTask<Void, Void, Boolean> {

    ChatRoomReportUserTask(ChatFragment frmChat, String partnerId, String chatText, int reportType) {
        m_chatRoom = frmChat;
        m_partnerId = partnerId;
        m_reason = chatText;
        m_reportType = reportType;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return sendReportInBackground(params);
    }

    protected Boolean sendReportInBackground(Void... params) {
        // The "FCR" string is passed to the service as it stands.
        return ChatServiceFacade.sendReport(m_partnerId, "FCR", m_reason, m_reportType);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        onReportSent(success);
    }

    protected void onReportSent(Boolean success){
        super.onPostExecute(success);
        // Both outcomes end in a short toast. Only the message text differs.
        final String msg = success ? AppUtils.getStringById(R.string.thank_you_for_reporting_this_user) : AppUtils.getStringById(R.string.report_sending_failed);
        AppUtils.showToast(msg, Toast.LENGTH_SHORT);
    }

    final ChatFragment m_chatRoom;
    final String m_partnerId;
    final String m_reason;
    final int m_reportType;

}
