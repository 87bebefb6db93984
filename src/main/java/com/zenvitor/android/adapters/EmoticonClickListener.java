/*
 * Turns a tap on an emoticon cell into a selection callback: it reads the cell's position from the
 * view tag, which must be an Integer, and passes that emoticon's tag to the adapter callback when
 * one is set.
 */
package com.zenvitor.android.adapters;

import android.view.View;

class EmoticonClickListener implements View.OnClickListener{
    final AdapterEmoticons adapter;
    EmoticonClickListener(AdapterEmoticons adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onClick(View view) {
        if (adapter.callback != null) {
            int position = (Integer)view.getTag();
            adapter.callback.onEmoticonSelected(adapter.getEmoticon(position).tag);
        }
    }
};
