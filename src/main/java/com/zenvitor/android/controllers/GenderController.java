/*
 * Drives a settings cell where the user picks a gender by tapping one of two image buttons. The
 * controller itself listens to both images. A tap maps the clicked view's id to MALE or FEMALE and
 * calls setGender, which stores the choice and recolours both image backgrounds so only the chosen
 * one is highlighted. The cell starts at NONE, with both images gray.
 */
package com.zenvitor.android.controllers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.model.Gender;

public class GenderController extends BaseCellHolder implements View.OnClickListener {
    //controls
    private TextHeaderHolder _header;
    private TextView _txtValue;
    private ImageView _imgMale;
    private ImageView _imgFemale;

    //data
    private Gender _gender;

    public GenderController(View itemView) {
        super(itemView);
        initViews();
    }

    private void initViews() {
        _txtValue = (TextView) rootView.findViewById(R.id.txtValue);
        _imgMale = (ImageView) rootView.findViewById(R.id.imgGenderMale);
        _imgFemale = (ImageView) rootView.findViewById(R.id.imgGenderFemale);
        _imgMale.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_settings_age_male));
        _imgFemale.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_settings_age_female));

        _imgMale.setOnClickListener(this);
        _imgFemale.setOnClickListener(this);


        // Runs after the images are found, because setGender recolours both of them.
        setGender(Gender.NONE);
    }

    /**
     * Both backgrounds are set in every case so an earlier highlight is cleared; e.g. MALE
     * followed by FEMALE leaves the male image gray and the female image pink. A null gender is
     * stored and then makes the enum switch throw.
     */
    public void setGender(Gender gender) {
        _gender = gender;
        switch (_gender) {
            case NONE:
                _imgMale.setBackgroundColor(_imgMale.getContext().getResources().getColor(R.color.lrp_gray8));
                _imgFemale.setBackgroundColor(_imgFemale.getContext().getResources().getColor(R.color.lrp_gray8));
                break;
            case MALE:
                _imgMale.setBackgroundColor(_imgMale.getContext().getResources().getColor(R.color.lrp_blue3));
                _imgFemale.setBackgroundColor(_imgFemale.getContext().getResources().getColor(R.color.lrp_gray8));
                break;
            case FEMALE:
                _imgMale.setBackgroundColor(_imgMale.getContext().getResources().getColor(R.color.lrp_gray8));
                _imgFemale.setBackgroundColor(_imgFemale.getContext().getResources().getColor(R.color.lrp_pink2));
                break;
        }
    }

    public void setHeader(String value) {
        getHeader().setText(value);
    }

    // true detaches the click listeners, false attaches them again
    public void setClickable(boolean clickable) {
        if (clickable) {
            _imgMale.setOnClickListener(null);
            _imgFemale.setOnClickListener(null);
        } else {
            _imgMale.setOnClickListener(this);
            _imgFemale.setOnClickListener(this);
        }
    }

    public void setValue(String value) {
        _txtValue.setText(value);
    }

    public TextHeaderHolder getHeader() {
        if (_header == null)
            _header = new TextHeaderHolder(rootView);
        return _header;
    }

    @Override
    public void onClick(View v) {
        // Compares ids rather than view references, so the two images need distinct ids; a click
        // from any other view changes nothing.
        if (v.getId() == _imgMale.getId())
            setGender(Gender.MALE);
        else if (v.getId() == _imgFemale.getId())
            setGender(Gender.FEMALE);
    }
}
