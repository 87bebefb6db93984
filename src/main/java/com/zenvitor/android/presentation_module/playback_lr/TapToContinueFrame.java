/*
 * Static overlay that inflates the intermediate frame layout and fills its text view with the
 * tap-to-continue string in red. It keeps no state beyond that view and defines no touch handling
 * of its own, so any tap response must come from elsewhere.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvitor.android.R;

public class TapToContinueFrame extends RelativeLayout
{
    private final TextView hintView;

    public TapToContinueFrame(Context context)
    {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.control_frameintermediate, this);
        hintView = (TextView)findViewById(R.id.txt_frameintermefiate);
        hintView.setTextColor(Color.RED);
        hintView.setText(getContext().getString(R.string.tap_screen_to_continue));
    }
}
