package com.zenvitor.android.servers.web.sync;

import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.servers.messages.OutgoingQueue;

import java.util.List;

/**
 * Moves an outgoing queue into the stores and the pending set, then optionally schedules the
 * notify task.
 */
class DeferredActionRunner implements Runnable {
    final ChatSyncManager owner;
    final OutgoingQueue request;
    final boolean notify;

    DeferredActionRunner(ChatSyncManager owner, OutgoingQueue request, boolean notify) {
        this.owner = owner;
        this.request = request;
        this.notify = notify;
    }

    @Override
    public void run() {
        try {
            if (request.hasRequests()) {
                // Only the filtered list is stored, while addAllToQueue receives the full,
                // unfiltered list.
                List newRequests = request.filterNew(request.getRequests());
                owner.messageStore.saveAll(newRequests);
                ChatSyncManager.addAllToQueue(owner.pendingMessages, request.getRequests());
            }
            if (request.hasFiles()) {
                List newRequests = request.filterNew(request.getFiles());
                owner.groupStore.addAll(newRequests);
                ChatSyncManager.addAllToQueue(owner.pendingMessages, request.getFiles());
            }
            if (request.hasVoice()) {
                List newRequests = request.filterNew(request.getVoice());
                owner.groupStore.addAll(newRequests);
                // Voice entries go to groupStore like files, but they are handed to the upload
                // queue instead of going through addAllToQueue.
                owner.enqueueMessages(request.getVoice());
            }

            // The notify task is scheduled only after all three groups; an exception in any group
            // skips it and is only logged.
            if (notify)
                owner.scheduler.execute(owner.getNotifyTask());
        } catch (Exception e) {
            AppLog.log(e);
        }
    }
}
