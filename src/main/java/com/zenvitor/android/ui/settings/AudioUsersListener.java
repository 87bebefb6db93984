/*
 * Receives the product list that ProductCatalog delivers for PhrasebooksAudioFragment, lets the
 * ListCallback base handle it first, then passes it to showItems to rebuild the rows.
 */
package com.zenvitor.android.ui.settings;

import com.zenvitor.android.chat.ItemPresenter;
import com.zenvitor.android.servers.central.ListCallback;

import java.util.List;

class AudioUsersListener extends ListCallback{
    AudioUsersListener(PhrasebooksAudioFragment phrasebooksAudioFragment){
        fragment = phrasebooksAudioFragment;
    }
    final PhrasebooksAudioFragment fragment;

    @Override
    public void onItems(List<ItemPresenter> products) {
        super.onItems(products);
        fragment.showItems(products);
    }
}
