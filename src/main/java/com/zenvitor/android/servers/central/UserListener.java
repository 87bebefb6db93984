/*
 * Callback interface that receives one IUser.
 */
package com.zenvitor.android.servers.central;

public interface UserListener {
    void onUser(IUser user);
}
