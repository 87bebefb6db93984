/*
 * Builds a settings cell around a caller-chosen EditText layout inflated into the cell's value
 * panel. Text, hint, filters and errors go straight to that field. The header and summary holders
 * are created lazily the first time they are set or read.
 */
package com.zenvitor.android.controllers;

import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenvitor.android.R;

public class TextInputController extends BaseCellHolder {
    //controls
    private SummaryHolder summary;
    private TextHeaderHolder header;
    private EditText input;

    public TextInputController(View itemView, int layoutInput) {
        this(itemView, layoutInput, null);
    }

    public TextInputController(View itemView, int layoutInput, Integer maxLenght) {
        super(itemView);
        initInput(layoutInput, maxLenght);
    }

    private void initInput(int layoutInput, Integer maxLenght) {
        LinearLayout pnlInput = (LinearLayout) rootView.findViewById(R.id.pnlValue);
        // layoutInput must inflate to an EditText at its root or the cast throws; it has no
        // parent, so the addView params below size it.
        input = (EditText) LayoutInflater.from(pnlInput.getContext()).inflate(layoutInput, null);

        // Null keeps the layout's own filters; a later setFilters call replaces whatever is set
        // here, including this length limit.
        if (maxLenght != null)
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLenght)});

        pnlInput.addView(input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setHeader(String value) {
        getHeader().setText(value);
    }

    public void setFilters(InputFilter[] inputFilters) {
        input.setFilters(inputFilters);
    }

    public void setText(String text) {
        input.setText(text);
    }

    public void setHint(String text) {
        input.setHint(text);
    }

    public void setSummary(String value) {
        getSummary().setText(value);
    }

    public void setError(String value) {
        // Uses EditText's built-in error display, unlike the separate error text of the email and
        // password cells.
        input.setError(value);
    }

    /**
     * Built on first use from the R.id.viewStubSummary stub, so a cell that never touches its
     * summary never creates this holder.
     */
    public SummaryHolder getSummary() {
        if (summary == null)
            summary = new SummaryHolder(rootView, R.id.viewStubSummary);
        return summary;
    }

    public TextHeaderHolder getHeader() {
        if (header == null)
            header = new TextHeaderHolder(rootView);
        return header;
    }

    public String getText() {
        return input.getText().toString();
    }

    /**
     * Empties the field and drops its error, so a reused form starts blank.
     */
    public void reset() {
        input.setText("");
        input.setError(null);
    }
}
