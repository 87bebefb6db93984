/*
 * Receives a news page for HomeFragment. During the first load it stores the data and resets the
 * fragment only when the recommended list is already present and the fragment is added. Later
 * loads update the news section and clear newsLoading, which lets PalListListener load again.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.help_classes.NewsLoadTask;
import com.zenvitor.android.net.response.NewsResponse;

class PhraseBookLoadTask extends NewsLoadTask{

    PhraseBookLoadTask(HomeFragment homeFragment){
        fragment = homeFragment;
    }
    final HomeFragment fragment;

    @Override
    protected void onPostExecute(NewsResponse data) {
        super.onPostExecute(data);
        if(fragment.firstLoad){
            fragment.newsData = data;
            if(fragment.recommendedList != null && fragment.isAdded()) {
                fragment.resetState();
            }
        } else {
            fragment.updateNews(data);
            fragment.newsLoading = false;
        }
    }
}
