/*
 * Immutable request for one follow action, holding the target user id and a flag that is true to
 * follow and false to unfollow; ToggleFollowTask reads both.
 */
package com.zenvitor.android.ui.settings;

public class FollowRequest {
    private final boolean follow;
    private final String userId;
    final PreviewProfileFragment fragment;

    public FollowRequest(PreviewProfileFragment fragment, String userId, boolean follow) {
        this.fragment = fragment;
        this.userId = userId;
        this.follow = follow;
    }

    public boolean getFollow() {
        return follow;
    }

    public String getUserId() {
        return userId;
    }
}
