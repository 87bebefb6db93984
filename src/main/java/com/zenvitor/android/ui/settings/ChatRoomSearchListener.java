package com.zenvitor.android.ui.settings;

import com.zenvitor.android.controllers.ImageInputListener;

/**
 * Hands the image input panel's requests to the owner's image helper: gallery, camera photo or
 * camera video.
 */
class ChatRoomSearchListener implements ImageInputListener {

    ChatRoomSearchListener(ChatFragment owner) {
        m_owner = owner;
    }

    @Override
    public void onGalleryRequested() {
        m_owner.getImageHelper().pickImage();
    }

    @Override
    public void onPhotoRequested() {
        m_owner.getImageHelper().captureImage();
    }

    @Override
    public void onVideoRequested() {
        m_owner.getImageHelper().captureVideo();
    }

    final ChatFragment m_owner;

}
