package com.zenvitor.android.servers.session;

class TokenTask implements Runnable {
    final PushToken owner;

    TokenTask(PushToken owner) {
        this.owner = owner;
    }

    /**
     * The result is stored even when null. Clearing pendingTask afterwards lets getToken start a
     * new fetch.
     */
    @Override
    public void run() {
        owner.token.set(owner.fetchGcmToken());
        owner.pendingTask.set(null);
    }
}
