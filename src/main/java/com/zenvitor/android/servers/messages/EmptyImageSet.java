/*
 * An ImageSet whose setters discard their input, so the shared ImageSet.EMPTY keeps all fields
 * null and cannot be changed through its setters.
 */
package com.zenvitor.android.servers.messages;

final class EmptyImageSet extends ImageSet {
    @Override
    public void setImageFull(String imageFull) {
    }

    @Override
    public void setImageFullSize(String imageFullSize) {
    }

    @Override
    public void setImageThumbnail(String imageThumbnail) {
    }

    @Override
    public void setImageThumbnailSize(String imageThumbnailSize) {
    }

    @Override
    public void setImageHash(String imageHash) {
    }

}
