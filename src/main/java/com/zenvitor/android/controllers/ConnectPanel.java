/*
 * Wraps an inflated view holding a header, two info lines and a connect button. Callers set the
 * texts, the button background and the panel's visibility, and button clicks go to a
 * ConnectListener. The constructor finds the child views before it registers the click handler, so
 * every setter works right after construction.
 */
package com.zenvitor.android.controllers;

import android.view.View;
import android.widget.TextView;

import com.zenvitor.android.R;

public class ConnectPanel implements View.OnClickListener {

    private TextView headerText;
    private TextView info1Text;
    private TextView info2Text;
    private TextView connectButton;
    private View view;
    private ConnectListener listener;

    public ConnectPanel(View view) {
        this.view = view;

        bindViews();
        // Must follow bindViews, because connectButton stays null until it is found there.
        bindClick();
    }

    public void bindViews() {
        headerText = (TextView) view.findViewById(R.id.txtHeader);
        info1Text = (TextView) view.findViewById(R.id.txtInfo1);
        info2Text = (TextView) view.findViewById(R.id.txtInfo2);
        connectButton = (TextView) view.findViewById(R.id.btnConnect);
    }

    public void setConnectBackground(int resourceId) {
        connectButton.setBackgroundResource(resourceId);
    }

    public void setListener(ConnectListener listener) {
        this.listener = listener;
    }

    public void setHeaderText(String s) {
        headerText.setText(s);
    }

    public void setVisible(boolean state) {
        // GONE rather than INVISIBLE, so the hidden panel takes up no layout space.
        view.setVisibility(state? View.VISIBLE: View.GONE);
    }

    public void bindClick() {
        connectButton.setOnClickListener(this);
    }

    public void setInfo1Text(String info1) {
        info1Text.setText(info1);
    }

    public void setInfo2Text(String info2) {
        info2Text.setText(info2);
    }

    public void setConnectText(String connectText) {
        connectButton.setText(connectText);
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped until setListener supplies a listener, and a null listener is
        // allowed.
        if (v.getId() == connectButton.getId() && listener != null) {
            listener.onConnectClicked();
        }
    }
}
