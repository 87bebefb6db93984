/*
 * Binds a list cell that shows two text values, each with its own header, gravity, click listener
 * and caller-supplied tag. The two value views are looked up once in the constructor, while the
 * two headers are created lazily on first access.
 */
package com.zenvitor.android.controllers;

import android.view.View;
import android.widget.TextView;

import com.zenvitor.android.R;

public class DualValueController extends BaseCellHolder {
    //controls
    private TextHeaderHolder _header;
    private TextView _txtValue;

    private TextHeaderHolder _header2;
    private TextView _txtValue2;

    //data
    private Object _firstTag;
    private Object _secondTag;


    public DualValueController(View itemView) {
        super(itemView);
        initViews();
    }

    private void initViews() {
        _txtValue = (TextView) rootView.findViewById(R.id.txtValue);
        _txtValue2 = (TextView) rootView.findViewById(R.id.txtValue2);
    }

    public void setValueGravity(int gravity) {
        _txtValue.setGravity(gravity);
    }

    public void setHeader(String value) {
        getHeader().setText(value);
    }

    public void setValueClickListener(View.OnClickListener listener) {
        _txtValue.setOnClickListener(listener);
    }

    /**
     * Tags are only stored for the caller to read back through getFirstTag and getSecondTag;
     * nothing in this class uses them.
     */
    public void setFirstTag(Object tag) {
        _firstTag = tag;
    }

    public void setValue(String value) {
        _txtValue.setText(value);
    }

    public void setValue2Gravity(int gravity) {
        _txtValue2.setGravity(gravity);
    }

    public void setValue2ClickListener(View.OnClickListener listener) {
        _txtValue2.setOnClickListener(listener);
    }

    public void setSecondTag(Object tag) {
        _secondTag = tag;
    }

    public void setHeader2(String value) {
        getHeader2().setText(value);
    }

    public void setValue2(String value) {
        _txtValue2.setText(value);
    }

    /**
     * Created on the first call and reused afterwards, so setHeader and any caller of getHeader
     * share one holder bound to the holder's default header view.
     */
    public TextHeaderHolder getHeader() {
        if (_header == null)
            _header = new TextHeaderHolder(rootView);
        return _header;
    }

    /**
     * Same lazy pattern as getHeader, but bound to R.id.txtHeader2 so the second header stays
     * separate from the first.
     */
    public TextHeaderHolder getHeader2() {
        if (_header2 == null)
            _header2 = new TextHeaderHolder(rootView, R.id.txtHeader2);
        return _header2;
    }

    public Object getFirstTag() {
        return _firstTag;
    }

    public Object getSecondTag() {
        return _secondTag;
    }
}
