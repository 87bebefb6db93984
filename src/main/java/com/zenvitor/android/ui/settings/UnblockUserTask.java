/*
 * Follow toggle run directly from PreviewProfileFragment. After the base class handles the result,
 * it refreshes the profile's actions and ends the loading state.
 */
package com.zenvitor.android.ui.settings;

class UnblockUserTask extends ToggleFollowTask{

    UnblockUserTask(PreviewProfileFragment previewProfileFragment){
        super(previewProfileFragment);
        profileFragment=previewProfileFragment;
    }
    final PreviewProfileFragment profileFragment;

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        profileFragment.updateActions();
        profileFragment.setLoading(false);
    }
}
