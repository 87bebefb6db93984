package com.zenvitor.android.ui.settings;

/**
 * Refreshes actions and clears loading after the base handling, whatever the result.
 */
class UnblockUserTask extends ToggleFollowTask{

    UnblockUserTask(PreviewProfileFragment previewProfileFragment){
        super(previewProfileFragment);
        fragment2=previewProfileFragment;
    }
    final PreviewProfileFragment fragment2;

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        fragment2.updateActions();
        fragment2.setLoading(false);
    }
}
