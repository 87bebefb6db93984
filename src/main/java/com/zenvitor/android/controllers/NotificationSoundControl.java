/*
 * Row showing a notification sound's name with a play/stop toggle. The play button's tag holds a
 * Boolean playing flag. setSoundId sets it to false, the runnables posted by SoundPlaybackCallback
 * set it to true or false, and a stop tap sets it to false. getView must run before setSoundId or
 * setSelectedState, because both use the inflated views.
 */
package com.zenvitor.android.controllers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.ImageUtils;
import com.zenvitor.android.help_classes.SoundPlayer;

public class NotificationSoundControl implements View.OnClickListener {
    private Context context;
    private View root;
    private Integer soundId;
    private TextView titleText;
    /**
     * Package-visible so that the playback runnables can swap its icon and tag.
     */
    ImageView playButton;

    public NotificationSoundControl(Context context) {
        this.context = context;
    }

    private void attachClick() {
        this.playButton.setOnClickListener(this);
    }

    private void bindViews() {
        this.titleText = (TextView) this.root.findViewById(R.id.txtName);
        this.playButton = (ImageView) this.root.findViewById(R.id.btnPlay);
    }

    private void updateText() {
        titleText.setText(SoundPlayer.instance.getName(soundId));
        this.playButton.setTag(false);
        this.playButton.setImageBitmap(ImageUtils.loadResourceBitmap(R.drawable.ic_chat_play));
    }

    public View getView() {
        if (root == null) {
            root = LayoutInflater.from(this.context).inflate(R.layout.control_notificationsound, null);
            this.root.setTag(this);
            bindViews();
            attachClick();
        }
        return root;
    }

    public void setSoundId(Integer soundId) {
        this.soundId = soundId;
        updateText();
    }

    public void setSelectedState(boolean selected) {
        this.root.setBackgroundColor(context.getResources().getColor(selected ? R.color.lrp_green5 : R.color.lrp_white));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == playButton.getId()) {
            // Unboxes the tag seeded by setSoundId. Before that call the tag is null and this line
            // throws.
            if (!(Boolean) this.playButton.getTag()) {
                SoundPlayer.instance.play(soundId, new SoundPlaybackCallback(this));
            } else {
                SoundPlayer.instance.stop();
                // Resets the flag right away, so the next tap starts playback again.
                this.playButton.setTag(false);
            }
        }
    }
}
