/*
 * Caches one BasePlayerView per key in a HashMap. getView builds a missing view through the
 * abstract createView, gives it the registry's current PlayerState and stores it. applyPlayInfo
 * forwards a PlayRequest to the cached view with the matching key and ignores requests for keys
 * never created.
 */
package com.zenvitor.android.presentation_module.common;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public abstract class PlayerViewRegistry {

    private Map<String, BasePlayerView> views;
    private PlayerState state;

    public PlayerViewRegistry() {
        views = new HashMap<>();
    }

    public abstract BasePlayerView createView(String viewKey, Context context);

    public void applyPlayInfo(PlayRequest playInfo, boolean allowRecreate) {
        BasePlayerView view = views.get(playInfo.getKey());
        if (view != null)
            view.bindPlayInfo(playInfo, allowRecreate);
    }

    public void setState(PlayerState state) {
        if(this.state != state)
            this.state = state;
    }

    /**
     * The state is applied only when a view is first created; a later setState does not reach
     * views already cached.
     */
    public BasePlayerView getView(String key, Context context) {
        BasePlayerView view = views.get(key);
        if (view == null) {
            // createView must not return null, or the next line throws NullPointerException.
            view = createView(key, context);
            view.setPlayerState(state);
            views.put(key, view);
        }
        return view;
    }
}
