/*
 * Follow toggle started from the report confirmation. After the base class handles the result, it
 * refreshes the profile's actions and ends the loading state on PreviewProfileFragment.
 */
package com.zenvitor.android.ui.settings;

class BlockUserTask extends ToggleFollowTask {

    BlockUserTask(ReportConfirmClickListener clickListener){
        super(clickListener.fragment);
        parent = clickListener;
    }
    final ReportConfirmClickListener parent;

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        parent.fragment.updateActions();
        parent.fragment.setLoading(false);
    }
}
