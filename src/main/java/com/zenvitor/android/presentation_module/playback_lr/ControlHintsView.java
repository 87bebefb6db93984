/*
 * Inflates six hint panels and shows a subset of them chosen by playback type and swipe style. In
 * each branch, showHints sets the visibility of every panel it handles, so a later call with other
 * arguments replaces the earlier state rather than adding to it. The two game types use the game
 * panels, and every other type uses the normal ones.
 */
package com.zenvitor.android.presentation_module.playback_lr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenvitor.android.R;
import com.zenvitor.android.model.SwipeType;
import com.zenvitor.android.presentation_module.PlaybackType;

public class ControlHintsView extends RelativeLayout {

    public static int hintDuration = 3000;

    private View oneFingerPanel;
    private View oneFingerGamePanel;

    private View twoFingersPanel;
    private View twoFingersGamePanel;

    private View tapPanel;
    private View tapGamePanel;

    /**
     * Inflating into this view makes the panels its children, which is why the findViewById
     * lookups below can find them. If an id is missing from the layout, the field stays null and
     * showHints would fail on it.
     */
    public ControlHintsView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.control_hints, this);
        oneFingerPanel = findViewById(R.id.pnlOneFinger);
        oneFingerGamePanel = findViewById(R.id.pnlOneFingerGame);
        twoFingersPanel = findViewById(R.id.pnlTwoFingers);
        twoFingersGamePanel = findViewById(R.id.pnlTwoFongersGame);
        tapPanel = findViewById(R.id.pnlTap);
        tapGamePanel = findViewById(R.id.pnlTapGame);
    }

    /**
     * Example for GAME with TwoFingers: the three normal panels and the one-finger game panel are
     * hidden, and the tap game and two-finger game panels are shown. Any swipe type other than
     * OneFinger is treated as two fingers. showTap is read only outside the game types.
     */
    public void showHints(PlaybackType type, SwipeType swipeType, boolean showTap) {
        if (type == PlaybackType.GAME) {
            tapPanel.setVisibility(View.GONE);
            oneFingerPanel.setVisibility(View.GONE);
            twoFingersPanel.setVisibility(View.GONE);
            tapGamePanel.setVisibility(View.VISIBLE);
            if (swipeType == SwipeType.OneFinger) {
                oneFingerGamePanel.setVisibility(View.VISIBLE);
                twoFingersGamePanel.setVisibility(View.GONE);
            } else {
                oneFingerGamePanel.setVisibility(View.GONE);
                twoFingersGamePanel.setVisibility(View.VISIBLE);
            }
        }else if (type == PlaybackType.GAME_QUIZ) {
            tapPanel.setVisibility(View.GONE);
            oneFingerPanel.setVisibility(View.GONE);
            twoFingersPanel.setVisibility(View.GONE);
            oneFingerGamePanel.setVisibility(View.GONE);
            twoFingersGamePanel.setVisibility(View.GONE);
            tapGamePanel.setVisibility(View.VISIBLE);
        } else {
            tapGamePanel.setVisibility(View.GONE);
            oneFingerGamePanel.setVisibility(View.GONE);
            twoFingersGamePanel.setVisibility(View.GONE);
            tapPanel.setVisibility(showTap ? View.VISIBLE : View.GONE);
            if (swipeType == SwipeType.OneFinger) {
                oneFingerPanel.setVisibility(View.VISIBLE);
                twoFingersPanel.setVisibility(View.GONE);
            } else {
                oneFingerPanel.setVisibility(View.GONE);
                twoFingersPanel.setVisibility(View.VISIBLE);
            }
        }
    }

}
