/*
 * Shows a list of vocabulary items and forwards the chosen one to a VocabClickListener. setVocabs
 * installs a fresh adapter and registers for global layout; each layout then posts a
 * ListHeightRunnable 50 ms later, which settles the list height and unregisters. getView must come
 * first, since setVocabs uses the list view it finds.
 */
package com.zenvitor.android.controllers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenvitor.android.R;
import com.zenvitor.android.adapters.AdapterVocabs;
import com.zenvitor.android.adapters.VocabSelectionListener;
import com.zenvitor.android.chat.WordAudioItem;
import com.zenvitor.android.device.DeviceInfo;

import java.util.List;

public class VocabListController implements ViewTreeObserver.OnGlobalLayoutListener,
        VocabSelectionListener {
    /**
     * A fraction of the screen height, for example 1800 px / 2.25 = 800 px. It is used both as the
     * view's minimum height and as the list's lower clamp.
     */
    static final int listMinHeight = (int) (DeviceInfo.getScreenHeight() / 2.25f);
    /**
     * Package-visible for ListHeightRunnable, which refreshes it and resizes listView.
     */
    AdapterVocabs adapter;
    ListView listView;
    private View view;
    private RelativeLayout placeHolder;
    private final Context context;
    private final LayoutInflater inflater;
    private final VocabClickListener listener;

    public VocabListController(Context context, VocabClickListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.listener = listener;
    }

    private void findViews() {
        listView = (ListView) view.findViewById(R.id.lvVocabs);
        placeHolder = (RelativeLayout) view.findViewById(R.id.placeHolder);
    }

    public View getView() {
        if (this.view == null) {
            view = inflater.inflate(R.layout.layout_vocabslist, null);
            view.setMinimumHeight(listMinHeight);
            findViews();
        }
        return view;
    }

    @Override
    public void onItemSelected(final WordAudioItem av) {
        if (listener != null) {
            listener.onVocabClicked(av);
        }
    }

    public void setVocabs(final List<WordAudioItem> items) {
        adapter = new AdapterVocabs(context, this, placeHolder, listView).setItems(items);
        listView.setAdapter(adapter);
        listView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // Each layout callback posts its own task until one of those tasks unregisters this
        // listener.
        listView.postDelayed(new ListHeightRunnable(this), 50);
    }
}
