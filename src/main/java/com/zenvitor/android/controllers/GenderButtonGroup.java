/*
 * Keeps a segmented row of gender buttons in which at most one looks selected. bindButton tags
 * each TextView with its Gender, gives it a listener that calls back into selectGender, and
 * records its position so styleButton can pick the left, center or right background. selectGender
 * first restyles every bound button as unselected, then highlights the chosen one and remembers it
 * for getSelectedGender.
 */
package com.zenvitor.android.controllers;

import android.util.Pair;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.model.Gender;

import java.util.HashMap;
import java.util.Map;

public class GenderButtonGroup {


    final FindPalSettingsController owner;

    private Gender selectedGender;

    /**
     * Keyed by gender, so binding the same gender twice replaces the earlier button in this map
     * while that button keeps its listener.
     */
    private Map<Gender, Pair<ButtonPosition, TextView>> buttons;

    public GenderButtonGroup(FindPalSettingsController owner) {
        this.owner = owner;
        selectedGender = Gender.NONE;
        buttons = new HashMap<>();
    }

    public Gender getSelectedGender() {
        return selectedGender;
    }

    /**
     * Only the background differs between the two states; the text color is the same gray either
     * way.
     */
    public void styleButton(TextView button, ButtonPosition buttonPosition, boolean selected) {
        int textColor = AppUtils.getContext().getResources().getColor(R.color.lrp_gray2);
        int bgResId = 0;
        switch (buttonPosition) {
            case LEFT:
                bgResId = selected ? R.drawable.btn_gray_left_selected : R.drawable.btn_gray_left_normal;
                break;

            case RIGHT:
                bgResId = selected ? R.drawable.btn_gray_right_selected : R.drawable.btn_gray_right_normal;
                break;

            case CENTER:
                bgResId = selected ? R.drawable.btn_gray_center_selected : R.drawable.btn_gray_center_normal;
                break;
        }

        button.setBackgroundResource(bgResId);
        button.setTextColor(textColor);
    }

    public void bindButton(ButtonPosition buttonPosition, Gender gender, TextView button) {
        button.setTag(gender);
        button.setOnClickListener(new GenderButtonClickListener(this));
        buttons.put(gender, new Pair<>(buttonPosition, button));
    }

    /**
     * A gender with no bound button leaves every button unselected, but it is still stored and
     * returned by getSelectedGender.
     */
    public void selectGender(Gender gender) {
        clearSelection();
        Pair<ButtonPosition, TextView> item = buttons.get(gender);
        if (item != null)
            styleButton(item.second, item.first, true);

        selectedGender = gender;
    }

    public void clearSelection() {
        for (Pair<ButtonPosition, TextView> btn : buttons.values()) {
            styleButton(btn.second, btn.first, false);
        }
    }
}
