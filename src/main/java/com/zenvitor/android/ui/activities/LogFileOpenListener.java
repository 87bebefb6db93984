/*
 * Handles a choice in the programmer settings' log-file picker dialog. The chosen label from items
 * selects the error log or logcat path from StoragePaths. A file that exists is opened in a viewer
 * through an ACTION_VIEW intent typed text/plain, and a missing one is reported by a toast.
 */
package com.zenvitor.android.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.zenvitor.android.help_classes.StoragePaths;

import java.io.File;

class LogFileOpenListener implements DialogInterface.OnClickListener {
    final ActivityPreferenceProgrammerSettings owner;
    final String[] items;

    LogFileOpenListener(ActivityPreferenceProgrammerSettings owner, String[] items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        String selectedFile = items[item];

        File file = null;

        // Labels are matched by exact text. Any label other than these two leaves file null, so
        // nothing is opened or reported.
        if (selectedFile.compareTo("Error Log") == 0) {
            file = new File(StoragePaths.getErrorLogPath());
        } else if (selectedFile.compareTo("Log Cat") == 0) {
            file = new File(StoragePaths.getLogcatPath());
        }

        if (file != null && file.exists()) {
            Uri path = Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(path, "text/plain");
            owner.startActivity(intent);
        } else if (file != null)
            Toast.makeText(owner, String.format("File %s not exist.", file.getAbsolutePath()),
                    Toast.LENGTH_SHORT).show();

        // The dialog is dismissed on every path, including the unknown-label case.
        dialog.dismiss();
    }
}
