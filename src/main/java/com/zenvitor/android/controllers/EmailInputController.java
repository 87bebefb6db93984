/*
 * Builds a settings cell for an email address by inflating an input row, an edit field plus an
 * error line, into the cell's value panel and wiring helper listeners to it. Taps on the header
 * and on the error text move focus to the field. Focus changes then drive validation and error
 * display through the optional validator. setWeights splits the row width between the header and
 * value areas, and getText reads the current entry.
 */
package com.zenvitor.android.controllers;

import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvitor.android.R;

public class EmailInputController extends BaseCellHolder {
    //controls
    private LinearLayout headerLayout;
    private TextHeaderHolder header;
    private LinearLayout valueRoot;
    /**
     * Package-private so the focus and click listeners in this package can focus and restyle these
     * views directly.
     */
    EditText input;
    TextView error;

    //data
    InputValidator validator;

    public EmailInputController(View itemView) {
        this(itemView, null);
    }

    public EmailInputController(View itemView, Integer maxLenght) {
        super(itemView);
        initInput(maxLenght);
    }

    private void initInput(Integer maxLenght) {
        LinearLayout pnlInput = (LinearLayout) rootView.findViewById(R.id.pnlValue);
        // Inflated with no parent, so the layout's root params are dropped and the
        // MATCH_PARENT/WRAP_CONTENT params passed to addView below size it instead.
        View pnlContent = LayoutInflater.from(pnlInput.getContext()).inflate(R.layout.control_settings_inputemail, null);
        input = (EditText) pnlContent.findViewById(R.id.editText);
        error = (TextView) pnlContent.findViewById(R.id.txtError);
        valueRoot = (LinearLayout) rootView.findViewById(R.id.pnlValueRoot);
        headerLayout = (LinearLayout) rootView.findViewById(R.id.pnlHeader);

        error.setOnClickListener(new EmailInputClickListener(this));
        getHeader().setClickListener(new EmailHeaderClickListener(this));

        // Null means no length limit; otherwise a single LengthFilter replaces any filters the
        // layout declared.
        if (maxLenght != null)
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLenght)});

        pnlInput.addView(pnlContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Until setValidator is called, the listener still resets colours and hides the error on
        // focus gain, but it never shows an error.
        input.setOnFocusChangeListener(new EmailFocusChangeListener(this));
    }

    /**
     * Gives the header headerWeight and the value area 1 - headerWeight of the row width, e.g. 0.3
     * gives 0.3 and 0.7; the width of 0 lets the weights decide. Only values above 1 throw. Both
     * panels must already carry LinearLayout params for the casts, and their gravity and margins
     * are copied so they survive the swap.
     */
    public void setWeights(float headerWeight) {
        if (headerWeight > 1)
            throw new IllegalArgumentException("Min value = 0 Max value = 1");

        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) valueRoot.getLayoutParams();

        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, headerWeight);
        headerParams.gravity = lp1.gravity;
        headerParams.setMargins(lp1.leftMargin, lp1.topMargin, lp1.rightMargin, lp1.bottomMargin);
        headerLayout.setLayoutParams(headerParams);

        LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1 - headerWeight);
        valueParams.gravity = lp2.gravity;
        valueParams.setMargins(lp2.leftMargin, lp2.topMargin, lp2.rightMargin, lp2.bottomMargin);
        valueRoot.setLayoutParams(valueParams);
    }
    public void setValidator(InputValidator validator) {
        this.validator = validator;
    }

    public void setHeader(String value) {
        getHeader().setText(value);
    }

    @Override
    public void setBackground(int resId) {
        // Colours the inner content panel rather than the cell root, skips layouts without that
        // panel, and passes the argument straight to setBackgroundColor.
        View pnlBackground = getRootView().findViewById(R.id.pnlContent);
        if (pnlBackground != null)
            pnlBackground.setBackgroundColor(resId);
    }

    public TextHeaderHolder getHeader() {
        if (header == null)
            header = new TextHeaderHolder(rootView);
        return header;
    }

    public String getText() {
        return input.getText().toString();
    }
}
