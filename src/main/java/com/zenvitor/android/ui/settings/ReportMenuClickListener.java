/*
 * Popup menu handler for the report item on the preview profile screen. After the fragment's
 * restricted-action check passes, a NOT_VERIFIED user gets a dialog that offers either to continue
 * to the report or to verify an email address in settings. Any other role opens the report dialog
 * directly. Both dialog listeners receive this object and reach the fragment through its field.
 */
package com.zenvitor.android.ui.settings;

import android.app.Activity;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.zenvitor.android.R;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.model.RoleType;
import com.zenvitor.android.ui.dialogs.DialogFactory;

class ReportMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    final PreviewProfileFragment fragment;

    ReportMenuClickListener(PreviewProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menuReportUser) {
            if (fragment.checkRestrictedAction()) {
                if (item.getItemId() == R.id.menuReportUser && fragment.checkRestrictedAction()) {
                    RoleType role = Authorizer.getSession().getPublicProfile().getRoleType();
                    if (role == RoleType.NOT_VERIFIED) {
                        Activity activity = fragment.getActivity();
                        // getActivity() is null when the fragment is detached, and then no dialog
                        // appears.
                        if (activity != null) {
                            DialogFactory.show(activity, null, activity.getString(R.string.not_verified_report), activity.getString(R.string.next),
                                    new ContinueReportListener(this), null, null, activity.getString(R.string.verify_email), new OpenSettingsListener(this, activity));
                        }
                    } else
                        fragment.showReportDialog();
                }
            }
        }
        // Every item counts as handled, including items other than the report item.
        return true;
    }
}
