/*
 * On finish, posts a ViewRevealRunnable to the handler held by the owning RemoveViewRunnable's
 * layoutCallback, so it runs on that handler's thread.
 */
package com.zenvitor.android.help_classes;

class HandlerPost implements OnFinishListener {

    final RemoveViewRunnable owner;

    HandlerPost(RemoveViewRunnable _context) {
        owner = _context;
    }

    @Override
    public void onFinished() {
        owner.layoutCallback.handler.post(new ViewRevealRunnable(this));
    }

}
