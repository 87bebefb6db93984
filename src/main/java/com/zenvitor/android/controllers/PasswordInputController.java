/*
 * Builds a settings cell for a password by inflating an input row with an edit field, an error
 * line and an eye button into the cell's value panel. Taps on the header and error text focus the
 * field. PasswordFocusChangeListener validates on focus loss and shows the eye only while focused.
 * The controller's own onClick switches the field between hidden and visible text when the eye is
 * tapped. setWeights splits the row between the header and value areas.
 */
package com.zenvitor.android.controllers;

import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.ImageUtils;

public class PasswordInputController extends BaseCellHolder implements View.OnClickListener {
    //controls
    private LinearLayout headerLayout;
    private TextHeaderHolder header;
    private LinearLayout valueRoot;
    /**
     * Package-private, like input and error, so the password listeners in this package can show,
     * hide and restyle these views.
     */
    ImageView eyeButton;
    EditText input;
    TextView error;

    //data
    PasswordValidator validator;

    public PasswordInputController(View itemView) {
        this(itemView, null);
    }

    public PasswordInputController(View itemView, Integer maxLenght) {
        super(itemView);
        initInput(maxLenght);
    }

    private void initInput(Integer maxLenght) {
        LinearLayout pnlInput = (LinearLayout) rootView.findViewById(R.id.pnlValue);
        // Inflated without a parent, so the full-width, wrap-content params passed to addView
        // below decide its size.
        View pnlContent = LayoutInflater.from(pnlInput.getContext()).inflate(R.layout.control_settings_inputpassword, null);
        eyeButton = (ImageView) pnlContent.findViewById(R.id.btnEye);
        input = (EditText) pnlContent.findViewById(R.id.editText);
        error = (TextView) pnlContent.findViewById(R.id.txtError);
        error.setOnClickListener(new PasswordInputClickListener(this));
        getHeader().setClickListener(new PasswordHeaderClickListener(this));

        valueRoot = (LinearLayout) rootView.findViewById(R.id.pnlValueRoot);
        headerLayout = (LinearLayout) rootView.findViewById(R.id.pnlHeader);

        // Null leaves the layout's filters untouched; otherwise a single LengthFilter replaces
        // them.
        if (maxLenght != null)
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLenght)});

        pnlInput.addView(pnlContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // The eye goes to this class's onClick, while focus changes go to a separate listener that
        // also toggles the eye's visibility.
        eyeButton.setOnClickListener(this);
        input.setOnFocusChangeListener(new PasswordFocusChangeListener(this));
    }

    /**
     * Same split as the email cell: e.g. 0.25 gives the header 0.25 and the value area 0.75 of the
     * width. Only values above 1 throw. Gravity and margins are copied from the current params,
     * which must be LinearLayout params in both panels.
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

    public void setValidator(PasswordValidator validator) {
        this.validator = validator;
    }

    public void setHeader(String value) {
        getHeader().setText(value);
    }

    @Override
    public void setBackground(int resId) {
        // Targets the inner content panel and does nothing when the layout lacks it.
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

    @Override
    public void onClick(View v) {
        if (v.getId() == eyeButton.getId()) {
            // The selection is read before the type changes. Only the exact hidden-password
            // combination becomes visible, with the eye_blocked icon. Any other type, including
            // one with extra flags, becomes hidden with the eye icon.
            int type = input.getInputType();
            int curPos = input.getSelectionStart();
            int curEnd = input.getSelectionEnd();
            // 129 = text password, 145 = visible password
            if (type == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                eyeButton.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.eye_blocked));
            } else {
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                eyeButton.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.eye));
            }
            // Restores the range read before setInputType, so toggling keeps the caret or
            // highlighted text where the user left it.
            input.setSelection(curPos, curEnd);
        }
    }

}
