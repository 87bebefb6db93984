/*
 * ImageSizes with no-op setters, so ImageSizes.EMPTY stays unset.
 */
package com.zenvitor.android.servers.messages;

final class EmptyImageSizes extends ImageSizes {
    @Override
    public void setOneX(String oneX) {
    }

    @Override
    public void setTwoX(String twoX) {
    }

}
