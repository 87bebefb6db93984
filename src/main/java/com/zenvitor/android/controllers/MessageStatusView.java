/*
 * Maps a message ItemState onto a status area that holds a progress spinner and a broken-message
 * icon. setStatus shows or hides the area and shows at most one of the two indicators.
 */
package com.zenvitor.android.controllers;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zenvitor.android.R;
import com.zenvitor.android.chat.ItemState;

public class MessageStatusView {
    private ProgressBar partialProgress;
    private ImageView brokenIcon;
    private final View root;

    public MessageStatusView(View root) {
        this.root = root;
        bindViews();
    }

    private void bindViews() {
        this.brokenIcon = (ImageView) root.findViewById(R.id.imgMsgBroken);
        this.partialProgress = (ProgressBar) root.findViewById(R.id.progressMsgPartial);
    }

    public void setStatus(ItemState status) {
        // A null status throws NullPointerException at the switch. Any state not listed leaves all
        // visibility unchanged.
        switch (status) {
            case NONE:
            case NORMAL:
                // NONE and NORMAL hide the whole area and leave the children's visibility as it
                // was.
                root.setVisibility(View.GONE);
                break;
            case PROCESSING:
                brokenIcon.setVisibility(View.GONE);
                partialProgress.setVisibility(View.VISIBLE);
                root.setVisibility(View.VISIBLE);
                break;
            case BROKEN:
                partialProgress.setVisibility(View.GONE);
                brokenIcon.setVisibility(View.VISIBLE);
                root.setVisibility(View.VISIBLE);
                break;
            // REPEAT shows the area with both indicators hidden, so only the rest of the root
            // layout is visible.
            case REPEAT:
                brokenIcon.setVisibility(View.GONE);
                partialProgress.setVisibility(View.GONE);
                root.setVisibility(View.VISIBLE);
                break;
        }
    }
}
