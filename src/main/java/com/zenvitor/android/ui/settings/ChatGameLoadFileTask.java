package com.zenvitor.android.ui.settings;

import android.os.AsyncTask;
import android.view.View;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.imaging.BitmapUtils;
import com.zenvitor.android.help_classes.imaging.ImageResult;
import com.zenvitor.android.servers.messages.ChatSession;

import java.io.File;

/**
 * Decodes a reduced image from a file off the UI thread, then attaches it to the owner's chat as a
 * session.
 */
class ChatGameLoadFileTask extends AsyncTask<File, Integer, ImageResult> {
    final ChatGameFragment owner;

    ChatGameLoadFileTask(ChatGameFragment owner) {
        super();
        this.owner = owner;
    }

    protected ImageResult loadFile(final File... data) {
        ImageResult result = null;
        try {
            // Only the first file is read. A failure is logged and yields null.
            result = BitmapUtils.getSmallImage(data[0]);
        } catch (Exception e) {
            AppLog.log(e);
        }
        return result;
    }

    protected void applyLoadedResult(ImageResult bmpResult) {
        super.onPostExecute(bmpResult);

        // The busy flag clears even when loading failed. A session is attached only for a result
        // that has a file.
        owner.setRoomBusy(false);

        if (bmpResult != null && bmpResult.getFile() != null) {
            ChatSession session = owner.adapter.addFileMessage(bmpResult, owner.chat);
            owner.chat.sendMessageTo(bmpResult.getTarget(), session);
            owner.showInfoText("", View.GONE);
        }
    }

    @Override
    protected ImageResult doInBackground(File... data) {
        return loadFile(data);
    }

    @Override
    protected void onPostExecute(ImageResult bmpResult) {
        applyLoadedResult(bmpResult);
    }
}
