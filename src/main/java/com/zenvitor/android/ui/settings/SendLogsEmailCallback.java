/*
 * Turns the reason typed in the send-logs dialog into an email share intent. It attaches whichever
 * of the error log and the logcat file exist, and builds a plain-text body from the reason, the
 * session and device details. It then starts a chooser from the activity that opened the dialog.
 */
package com.zenvitor.android.ui.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.device.AppInstallInfo;
import com.zenvitor.android.device.DeviceInfo;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.ChinaRegion;
import com.zenvitor.android.help_classes.LocationUtils;
import com.zenvitor.android.help_classes.StoragePaths;
import com.zenvitor.android.ui.dialogs.ReasonCallback;

import java.io.File;
import java.util.ArrayList;

class SendLogsEmailCallback implements ReasonCallback {

    final DeveloperSettingsFragment fragment;
    final Activity activity;

    SendLogsEmailCallback(DeveloperSettingsFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onReasonEntered(String reason) {
        File errorFile = new File(StoragePaths.getErrorLogPath());
        File logcatFile = new File(StoragePaths.getLogcatPath());
        // sendLogsVerificationFailed tracks the error log file, and errorVerificationFailed tracks
        // the logcat file.
        boolean sendLogsVerificationFailed = !errorFile.exists();
        boolean errorVerificationFailed = !logcatFile.exists();
        // With neither file present the method returns silently, with no intent and no toast.
        if (sendLogsVerificationFailed && errorVerificationFailed)
            return;
        try {
            // ACTION_SEND_MULTIPLE lets EXTRA_STREAM carry the list of one or two file URIs.
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, "Example Messenger Users Log (Android)");
            ArrayList<Uri> uris = new ArrayList<Uri>();
            if (!sendLogsVerificationFailed)
                uris.add(Uri.fromFile(errorFile));
            if (!errorVerificationFailed)
                uris.add(Uri.fromFile(logcatFile));
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            StringBuilder builder = new StringBuilder();
            // An empty or null reason is left out, so the body then starts with the user ID line.
            if (!TextUtils.isEmpty(reason))
                builder.append(String.format("Reason: %s\n\n", reason));
            // The session and location lookups are wrapped on their own, so a failure there is
            // logged and the device lines are still added. A failure after the User ID line leaves
            // only that line.
            try {
                builder.append(String.format("User ID: %s\n", Authorizer.getSession().getName()));
                // The endpoint reads China only when detectLocation returns ChinaRegion.CHINA, and
                // Asia for any other result.
                builder.append(String.format("Endpoint: %s\n\n",
                        (LocationUtils.detectLocation() == ChinaRegion.CHINA) ? "China" : "Asia"));
            } catch (Exception e) {
                AppLog.log(e);
            }
            // The body ends with Version, OS Version, Device Name, Inches, Resolution as width x
            // height, and then Cores count, with no trailing newline.
            builder.append(String.format("Version: %s\n", AppInstallInfo.getVersionName()))
                    .append(String.format("OS Version: %s\n", DeviceInfo.getOsVersion()))
                    .append(String.format("Device Name: %s\n", DeviceInfo.getModel()))
                    .append(String.format("Inches: %s\n", DeviceInfo.getScreenDiagonal()))
                    .append(String.format("Resolution: %s x %s\n", DeviceInfo.getScreenWidth(), DeviceInfo.getScreenHeight()))
                    .append(String.format("Cores count: %s", DeviceInfo.getCpuCount()));
            intent.putExtra(Intent.EXTRA_TEXT, builder.toString());
            // Wrapped in a chooser so the user picks which app sends the message.
            activity.startActivity(Intent.createChooser(intent, "Sending email..."));
        } catch (Throwable t) {
            // Any throwable from building or starting the intent is shown in a long toast with its
            // text and then logged.
            Toast.makeText(AppUtils.getContext(), "Request failed try again: " + t.toString(), Toast.LENGTH_LONG).show();
            AppLog.log(t);
        }
    }
}
