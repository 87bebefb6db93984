/*
 * Settings cell whose right-aligned value panel holds a ToggleButton, with the label text and the
 * summary kept in helper holders that are created on first use. The toggle is inflated and added
 * once, in the constructor, and the checked state and listener go straight to it.
 */
package com.zenvitor.android.controllers;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.zenvitor.android.R;

public class SwitchCellHolder extends BaseCellHolder {
    private TextHeaderHolder textHolder;
    private SummaryHolder summaryHolder;
    private LinearLayout valuePanel;
    private ToggleButton switchView;

    public SwitchCellHolder(View rootView) {
        super(rootView);
        findViews();
    }

    private void findViews() {
        valuePanel = (LinearLayout)rootView.findViewById(R.id.pnlValue);
        valuePanel.setGravity(Gravity.RIGHT);
        // Inflated without a parent, so the layout's own layout_ parameters are dropped and
        // addView uses the panel's defaults.
        switchView = (ToggleButton)LayoutInflater.from(valuePanel.getContext()).inflate(R.layout.control_settings_switch, null);
        valuePanel.addView(switchView);

        valuePanel.setVisibility(View.VISIBLE);
    }

    public void setCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
        switchView.setOnCheckedChangeListener(listener);
    }

    public void setText(String text) {
        getTextHolder().setText(text);
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }

    public void setChecked(boolean value) {
        // CompoundButton notifies its change listener when the state actually changes, so calling
        // this after setCheckedListener can fire that listener.
        switchView.setChecked(value);

    }

    public void setSummary(String text) {
        getSummaryHolder().setText(text);
    }

    public SummaryHolder getSummaryHolder() {
        if (summaryHolder == null) {
            // Created on first use from the summary stub id, then reused.
            summaryHolder = new SummaryHolder(rootView, R.id.viewStubSummary);
        }
        return summaryHolder;
    }
    public TextHeaderHolder getTextHolder() {
        if (textHolder == null) {
            // Created on first use, then reused for each setText.
            textHolder = new TextHeaderHolder(rootView);
        }
        return textHolder;
    }

}
