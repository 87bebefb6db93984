/*
 * VideoLink with no-op setters, so VideoLink.EMPTY keeps a null link and hash and a zero duration.
 */
package com.zenvitor.android.servers.messages;

final class EmptyVideoLink extends VideoLink {
    @Override
    public void setDuration(int duration) {
    }

    @Override
    public void setLink(String link) {
    }

    @Override
    public void setHash(String hash) {
    }

}
