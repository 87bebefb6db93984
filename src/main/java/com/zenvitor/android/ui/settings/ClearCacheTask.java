/*
 * Clears cached data off the UI thread and reports back on it. doInBackground resets the tooltip
 * state, the recent smiles and the usage tracker, then empties the chat media, audio, avatar, flag
 * and temp directories through the fragment's deleteRecursively. onPostExecute then sends false
 * through notifyListener, matching the true sent before the task started, and shows a completion
 * toast.
 */
package com.zenvitor.android.ui.settings;

import android.os.AsyncTask;
import android.widget.Toast;

import com.zenvitor.android.R;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.help_classes.smiles.UsageTracker;
import com.zenvitor.android.servers.messages.AccountFlags;

class ClearCacheTask extends AsyncTask<Void, Void, Void> {

    final ClearCacheConfirmListener confirmListener;

    ClearCacheTask(ClearCacheConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    protected Void doClearCache(Void... params) {
        // The tips flags are reset to AccountFlags.DEFAULT_TOOLTIPS_SHOW only when an account is set.
        if (confirmListener.fragment.account != null)
            confirmListener.fragment.account.getSettings().setTooltipsShow(AccountFlags.DEFAULT_TOOLTIPS_SHOW);
        // The global tooltip state is cleared whether or not an account is set.
        AppPreferences.instance.getSettings().clearToolTips();
        AppPreferences.instance.getSettings().setRecentSmiles("");
        UsageTracker.INSTANCE.clear();
        // Each directory is emptied but kept, and a null or missing directory is skipped by
        // deleteRecursively.
        confirmListener.fragment.deleteRecursively(Authorizer.getChatMediaDir());
        confirmListener.fragment.deleteRecursively(Authorizer.getAudioDir());
        confirmListener.fragment.deleteRecursively(Authorizer.getAvatarsDir());
        confirmListener.fragment.deleteRecursively(Authorizer.getFlagsDir());
        confirmListener.fragment.deleteRecursively(Authorizer.getTempDir());
        return null;
    }

    protected void onClearFinished(Void result) {
        // Calls AsyncTask's own onPostExecute directly, because this method is itself reached from
        // the override below.
        super.onPostExecute(result);
        confirmListener.fragment.notifyListener(false);
        Toast.makeText(AppUtils.getContext(), AppUtils.getContext().getString(R.string.operation_completed), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected Void doInBackground(Void... params) {
        return doClearCache(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onClearFinished(result);
    }
}
