/*
 * Runs a hold-to-record button. Touches on the button become numbered IntQuad events for a
 * HudVoiceInputController, which is built on first use, and the button's colors and icon change
 * while recording. A press hides the header and disables the RecordStateListener's input. Each way
 * a press can end restores them, either here or through RecordButtonCallback once the recorder
 * reports back. For that reason recordButton, listener and header are package-private.
 */
package com.zenvitor.android.controllers;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.help_classes.IntQuad;
import com.zenvitor.android.device.DeviceInfo;
import com.zenvitor.android.phrases.MediaProvider;
import com.zenvitor.android.ui.custom.ViewHudPanel;

public class RecordButtonController implements View.OnClickListener, View.OnTouchListener {
    View recordButton;
    RecordStateListener listener;
    /**
     * Stays null until getRecorder first runs, and cancelRecording checks for that.
     */
    private HudVoiceInputController recorder;   
    View header;
    private final View container;
    private TextView recordLabel;
    private ImageView recordIcon;
    /**
     * Zero means the slop is not yet computed; see getTouchSlop.
     */
    private float minDistance;
    private ViewHudPanel hudPanel;
    private final MediaProvider recordSource;

    public RecordButtonController(View container, RecordStateListener listener, MediaProvider recordSource) {
        this.container = container;
        this.listener = listener;
        this.recordSource = recordSource;
        // findViews must come first, because bindTouch and setRecordingState use the views it
        // finds.
        findViews();
        bindTouch();
        setRecordingState(false);
    }

    /**
     * Switches label color, icon and background between the red recording look and the white idle
     * look, decoding the icon again on every call.
     */
    final void setRecordingState(boolean recording) {
        if (recording) {
            recordLabel.setTextColor(AppUtils.getProgramController().getResources().getColor(R.color.lrp_white));
            recordIcon.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_chat_hold_to_record_white));
            recordButton.setBackgroundResource(R.drawable.btn_chat_red);
        } else {
            recordLabel.setTextColor(AppUtils.getProgramController().getResources().getColor(R.color.lrp_black1));
            recordIcon.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_chat_hold_to_record_red));
            recordButton.setBackgroundResource(R.drawable.btn_bordered_white);
        }
    }

    private boolean onRecordTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // If ACTION_DOWN returns false, Android gives this view no later events of the
                // gesture, so this press changes nothing.
                if (!getRecorder().isCancelable()) {
                    return false;
                }

                if (listener != null)
                    listener.disableInput();
                header.setVisibility(View.GONE);
                setRecordingState(true);
                IntQuad ev = new IntQuad();
                ev.first = 0;
                // Code 0 is sent when a press starts; the other cases send 1, 2 or 3.
                getRecorder().onVoiceEvent(ev);
                break;
            }
            case MotionEvent.ACTION_UP: {
                setRecordingState(false);
                // The recorder is stopped on every release, wherever the finger is.
                getRecorder().stopRecorder();
                IntQuad ev = new IntQuad();
                // A release counts as inside if it falls within the button's bounds widened by the
                // slop on every side; for a 200-wide button and a slop of 192, x may run from -192
                // to 392.
                if (event.getX() >= -getTouchSlop() && event.getY() >= -getTouchSlop()
                        && event.getX() <= view.getWidth() + getTouchSlop()
                        && event.getY() <= view.getHeight() + getTouchSlop()) {
                    if (getRecorder().hasMinRecordLength()) {
                        ev.first = 2;
                        // The button stays disabled and input stays off until RecordButtonCallback
                        // hears back from the recorder.
                        recordButton.setEnabled(false);
                    } else {
                        // The toast appears only if the recorder reports it was ready; either way
                        // code 1 is sent and the header and input come back.
                        if (getRecorder().isRecordReady()) {
                            Toast.makeText(AppUtils.getContext(), AppUtils.getContext()
                                    .getString(R.string.very_short_sound), Toast.LENGTH_SHORT).show();
                        }
                        if (listener != null)
                            listener.enableInput();
                        ev.first = 1;
                        header.setVisibility(View.VISIBLE);
                    }
                    getRecorder().onVoiceEvent(ev);
                } else {
                    // A release outside the widened bounds sends code 1, like a short press, but
                    // shows no toast.
                    ev.first = 1;
                    getRecorder().onVoiceEvent(ev);
                    header.setVisibility(View.VISIBLE);

                    if (listener != null)
                        listener.enableInput();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                IntQuad ev = new IntQuad();
                if (event.getX() >= -getTouchSlop() && event.getY() >= -getTouchSlop()
                        && event.getX() <= view.getWidth() + getTouchSlop()
                        && event.getY() <= view.getHeight() + getTouchSlop()) {
                    // A drag sends code 3, with second set to 0 inside the widened bounds and to 1
                    // outside them.
                    ev.first = 3;
                    ev.second = 0;
                    getRecorder().onVoiceEvent(ev);
                } else {
                    ev.first = 3;
                    ev.second = 1;
                    getRecorder().onVoiceEvent(ev);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // A system cancel sends code 1 and restores the header and input, but unlike
                // ACTION_UP it does not call stopRecorder.
                setRecordingState(false);
                IntQuad ev = new IntQuad();
                ev.first = 1;
                getRecorder().onVoiceEvent(ev);
                header.setVisibility(View.VISIBLE);

                if (listener != null)
                    listener.enableInput();
                break;
            }
        }
        // Once a press is accepted, every action is reported as consumed, including ones not
        // handled above.
        return true;
    }    

    private HudVoiceInputController getRecorder() {
        // This uses hudPanel, so it needs findViews to have run; the callback routes the
        // recorder's results back to this controller.
        if (recorder == null)
            recorder = new HudVoiceInputController(hudPanel, AppUtils.getContext(), new RecordButtonCallback(this), false, true, false,
                    recordSource, false, null);
        return recorder;
    }

    private float getTouchSlop() {
        // The slop is 10% of screen height, so 192 px on a 1920 px screen; if that comes out 0, it
        // is computed again on each call.
        if (minDistance == 0)
            minDistance = DeviceInfo.getScreenHeight() * 0.1f;
        return minDistance;
    }

    private void findViews() {
        recordButton = container.findViewById(R.id.btnRecordAudio);
        header = container.findViewById(R.id.txtHeader);
        recordLabel = (TextView) container.findViewById(R.id.txtRecordAudio);
        recordIcon = (ImageView) container.findViewById(R.id.imgRecordAudio);
        hudPanel = (ViewHudPanel) container.findViewById(R.id.viewHud);
    }    

    private void bindTouch() {
        recordButton.setOnTouchListener(this);
    }

    /**
     * Acts only when a recorder exists and its HUD is showing, then restores the full idle state
     * and returns true.
     */
    private boolean cancelRecording() {
        if (null != recorder && recorder.isHudShown()) {
            recorder.closeHud();
            setRecordingState(false);
            recordButton.setEnabled(true);
            header.setVisibility(View.VISIBLE);

            if (listener != null)
                listener.enableInput();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {       
    }
    
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only the record button is bound, but this id check leaves any other view unhandled.
        if (view.getId() == recordButton.getId()) {
            return onRecordTouch(view, event);
        }
        return false;
    }
    
    public void show() {
        container.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // INVISIBLE keeps the container's layout space, unlike GONE.
        container.setVisibility(View.INVISIBLE);
    }

    public void finishRecording() {
    	// The media loader is stopped even when no HUD is showing and cancelRecording does
    	// nothing.
    	recordSource.getMediaLoader().stop();
        cancelRecording();
    }
}
