package com.zenvitor.android.servers.web.sync;

class ConnectRunner implements Runnable {
    final ChatSyncManager owner;
    final String host;
    final int port;

    ConnectRunner(ChatSyncManager owner, String host, int port) {
        this.owner = owner;
        this.host = host;
        this.port = port;
    }

    @Override
    public void run() {
        // This always passes false as the last argument.
        owner.updateChatFlagsById(host, port, false);
    }
}
