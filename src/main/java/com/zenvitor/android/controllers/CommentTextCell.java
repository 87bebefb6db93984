/*
 * Lazily builds a comment cell view. The first getView call inflates the layout, binds its
 * EditText and fills it with the model's text as spannable text. Later calls return the same view.
 */
package com.zenvitor.android.controllers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.CachedTextMessage;

public class CommentTextCell {

    private View cellView;
    private EditText editText;
    private Context context;
    private CachedTextMessage model;

    public CommentTextCell(Context pContext, CachedTextMessage pModel){
        this.context = pContext;
        this.model = pModel;
    }

    /**
     * Calls getView, which already returns the new view because getView assigns cellView before
     * binding. Binding must come before fillText, which writes into editText.
     */
    private void bindEditText(){
        this.editText = (EditText)getView().findViewById(R.id.editText);
    }

    private void fillText(){
        editText.setText(model.getText(), TextView.BufferType.SPANNABLE);
    }

    public View getView(){
        if (cellView == null){
            cellView = LayoutInflater.from(context).inflate(R.layout.layout_cell_comment_text, null);
            bindEditText();
            fillText();
        }
        return cellView;
    }
}
