/*
 * Handles a tap on one emoticon cell. It turns the cell's Integer position tag into that
 * emoticon's tag string and passes it to the picker's listener, if one is set.
 */
package com.zenvitor.android.ui.custom;

import android.view.View;

class SmileClickListener implements View.OnClickListener {

    final SmileAdapter adapter;
    
    SmileClickListener(SmileAdapter adapter){
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(View v) {
        if (adapter.picker.listener != null)
            adapter.picker.listener.onSmileSelected(adapter.picker.getAdapterSmiles().getSmile((Integer)v.getTag()).tag);
    }
}
