/*
 * Runs when a button of the report confirmation dialog is pressed. Since which is ignored, any
 * button puts PreviewProfileFragment into its loading state and starts a BlockUserTask with a
 * follow request for the reported user.
 */
package com.zenvitor.android.ui.settings;

import android.content.DialogInterface;

class ReportConfirmClickListener implements DialogInterface.OnClickListener{

    ReportConfirmClickListener(PreviewProfileFragment previewProfileFragment, String userId){
        fragment=previewProfileFragment;
        reportedUserId=userId;
    }
    final PreviewProfileFragment fragment;
    final String reportedUserId;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.setLoading(true);
        new BlockUserTask(this).execute(new FollowRequest(fragment, reportedUserId, true));
    }
}
