/*
 * Provides the chat's add-media panel with photo, gallery and video buttons and forwards taps to
 * an ImageInputListener. Each time the panel is shown it reads the session's verification flags,
 * and only a value of zero enables media. Otherwise a tap opens a restriction message dialog
 * instead of reaching the listener. The view is inflated lazily and only once, and onShow touches
 * the buttons, so createView must run before onShow.
 */
package com.zenvitor.android.controllers;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.PopupController;
import com.zenvitor.android.model.ChatInputType;
import com.zenvitor.android.servers.messages.ChatManager;
import com.zenvitor.android.ui.custom.ViewHudPanel;
import com.zenvitor.android.ui.dialogs.DialogFactory;
import com.zenvitor.android.ui.dialogs.PopupDialog;

public class ImageInputControl extends BaseInputController implements View.OnClickListener {

    private View rootView;
    private View photoButton;
    private View galleryButton;
    private View videoButton;
    /**
     * Recomputed on every onShow from the session flags and checked on every tap.
     */
    private boolean allowed;
    private String restrictionMessage;
    /**
     * Package-visible so that ImageDialogDismissListener can clear it; it is null while no
     * restriction dialog is open.
     */
    PopupDialog restrictionDialog;
    private ImageInputListener listener;
    private final ChatManager session;

    public ImageInputControl(Context context, ViewHudPanel panel, PopupController helper, ChatManager session) {
        super(context, panel, helper);
        this.session = session;
    }

    //Init
    private void findButtons() {
        // Here createView returns the cached rootView, because createView assigns rootView before
        // calling findButtons. Reordering those steps would make createView call itself without
        // end.
        photoButton = createView().findViewById(R.id.btnPhoto);
        galleryButton = createView().findViewById(R.id.btnGallery);
        videoButton = createView().findViewById(R.id.btnTakeVideo);
    }

    private void bindClicks() {
        photoButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);
    }

    //Public
    public void setListener(ImageInputListener listener) {
        this.listener = listener;
    }

    @Override
    public void onShow(boolean immediate, Object data) {
        // Only an exact 0 allows media. The values 32 and 64 each select their own restriction
        // text. When media is not allowed, the photo and gallery buttons switch to the disabled
        // skin.
        int restrictions = session.getVerifyFlags();
        allowed = restrictions == 0;

        if (restrictions == 32) {
            restrictionMessage = AppUtils.getStringById(R.string.action_restricted_send_photos);
        } else if (restrictions == 64) {
            restrictionMessage = AppUtils.getStringById(R.string.action_restricted_verify_send_photos);
        }

        galleryButton.setBackgroundResource(allowed ? R.drawable.skin_btn_chat : R.drawable.skin_btn_chat_disabled);
        photoButton.setBackgroundResource(allowed ? R.drawable.skin_btn_chat : R.drawable.skin_btn_chat_disabled);
    }

    /**
     * Returns the flag computed by the last onShow. When media is blocked, it also shows the
     * restriction dialog, but only if a current activity exists.
     */
    public boolean checkAllowed() {
        if(!allowed) {
            Activity activity = AppUtils.getProgramController().getCurrentActivity();
            if(activity != null) {
                restrictionDialog = DialogFactory.showMessage(
                        activity,
                        AppUtils.getStringById(R.string.action_restricted),
                        restrictionMessage,
                        AppUtils.getStringById(R.string.ok), null,
                        null, null,
                        null, null);
                // The dismiss listener sets restrictionDialog back to null when the user closes
                // the message.
                restrictionDialog.setDismissListener(new ImageDialogDismissListener(this));
            }
        }

        return allowed;
    }

    //Overrides
    @Override
    public View createView() {
        // Inflated with a null parent and kept hidden until the panel host shows it.
        if (rootView == null) {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.control_chatinputimage, null);
            rootView.setVisibility(View.GONE);

            findButtons();
            bindClicks();
        }
        return rootView;
    }

    @Override
    public ChatInputType getInputType() {
        return ChatInputType.ADD;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onClick(View v) {
        // A blocked tap stops here after checkAllowed has shown the message, so the listener never
        // hears of it.
        if(!checkAllowed())
            return;

        // Buttons are matched by view id. With no listener set, a tap does nothing.
        if (v.getId() == galleryButton.getId()) {
            if (listener != null)
                listener.onGalleryRequested();
        } else if (v.getId() == photoButton.getId()) {
            if (listener != null)
                listener.onPhotoRequested();
        } else if(v.getId() == videoButton.getId()) {
            if (listener != null)
                listener.onVideoRequested();
        }
    }
}
