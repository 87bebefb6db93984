/*
 * Loads a small version of an image file off the UI thread, then adds it to the chat and sends it.
 * The background step turns any failure into a null result. The UI step always hides progress, and
 * only sends when a file came back.
 */
package com.zenvitor.android.ui.settings;

import android.os.AsyncTask;
import android.view.View;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.imaging.BitmapUtils;
import com.zenvitor.android.help_classes.imaging.ImageResult;
import com.zenvitor.android.servers.messages.ChatSession;

import java.io.File;

class LoadFileTask extends AsyncTask<File, Integer, ImageResult> {

    LoadFileTask(ChatFragment frmChat) {
        m_chatRoom = frmChat;
    }

    @Override
    protected ImageResult doInBackground(File... params) {
        // AsyncTask runs this on a worker thread, so it must not touch views.
        return loadFileInBackground(params);
    }

    protected ImageResult loadFileInBackground(File... params) {
        ImageResult item = null;
        try {
            // Only the first file is used; an empty array throws, which the catch below turns into
            // a null result.
            item = BitmapUtils.getSmallImage(params[0]);
        } catch (Exception e) {
            AppLog.log(e);
        }
        // The result is null if getSmallImage threw, otherwise whatever it returned.
        return item;
    }

    @Override
    protected void onPostExecute(ImageResult imageResult) {
        // AsyncTask calls this on the UI thread, which is why the view work happens here.
        onFileLoaded(imageResult);
    }

    protected void onFileLoaded(ImageResult item){
        super.onPostExecute(item);
        // Progress is hidden even when loading failed, so the spinner never stays up after the
        // task ends.
        m_chatRoom.setProgressVisible(false);
        // A null result, or one without a file, is dropped with no message and no error shown.
        if (item != null && item.getFile() != null) {
            ChatSession session = m_chatRoom.adapter.addFileMessage(item, m_chatRoom.chat);
            m_chatRoom.chat.sendMessageTo(item.getTarget(), session);
            m_chatRoom.showInfo("", View.GONE);
        }
    }

    final ChatFragment m_chatRoom;

}
