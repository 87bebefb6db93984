package com.zenvitor.android.servers.web.sync;

import android.os.Process;
import android.text.TextUtils;

import com.zenvitor.android.ProgramController;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.network.request.UpdateStreamRequest;
import com.zenvitor.android.net.response.SyncResponse;
import com.zenvitor.android.servers.messages.ChatServiceFacade;
import com.zenvitor.android.servers.web.WebException;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One background sync pass: sends queued requests, tags and app states in a single stream request,
 * then applies the reply.
 */
class SessionSyncThread extends ForcedTask {
    final ChatSyncManager session;

    SessionSyncThread(ChatSyncManager session, boolean force) {
        super(force);
        this.session = session;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // The queue is taken out here, so these requests must be put back on any failure or they
        // are gone.
        List requests = session.drainPending();
        boolean hasRequests = requests.size() > 0;
        // Nothing is sent unless requests are queued or the server reports a timeout; otherwise
        // the idle hook runs.
        if (((ProgramController) session.chatService.getApplication()).isServerTimedOut() || hasRequests) {
            // A forced pass with an empty queue sends nothing.
            if (hasRequests || !isForce()) {
                try {
                    UpdateStreamRequest request = new UpdateStreamRequest(session.userData);
                    String lastId = session.lastChatId.get();
                    if (!TextUtils.isEmpty(lastId)) {
                        request.setLanguage(lastId);
                        // compareAndSet clears the id only if no other thread changed it
                        // meanwhile, so a newer id set during this pass survives to the next one.
                        session.lastChatId.compareAndSet(lastId, "");
                    }

                    request.setContentType(session.chatService.getChatId());
                    if (hasRequests)
                        ChatSyncManager.applyRequestQueue(request, requests);

                    JSONObject heart = session.buildTagsJson();
                    if (heart != null)
                        request.setChildInfo(heart);

                    JSONArray apps = session.drainStates();
                    if (apps != null)
                        request.setAppList(apps);

                    SyncResponse response = null;
                    try {
                        response = request.execute();
                        // execute gives null, not an exception, when the request fails
                        if (response == null)
                            throw new WebException();
                    } catch (Exception e) {
                        // put the pending items, tags and app states back for the next attempt
                        session.restorePending(requests);
                        // The keys of the sent tag object are re-added so those tags go out again
                        // on the next pass.
                        if (heart != null) {
                            Iterator<String> it = heart.keys();
                            while (it.hasNext()) {
                                session.addTag(it.next());
                            }
                        }
                        if (apps != null)
                            session.restoreStates(apps);
                        AppLog.log(e);
                    }

                    if (response == null || !response.hasBody())
                        session.handleUnknownError();

                    int code = response.getErrorCode();
                    // On a server error code the requests return to the queue before the error is
                    // handled, so they are retried.
                    if (code != 0) {
                        if (hasRequests)
                            session.restorePending(requests);
                        session.handleServiceError(code);
                    } else {
                        // The success path resets the long throttle and expires old messages
                        // before the reply is applied.
                        session.throttleLong.reset();
                        session.expireOldMessages();
                        session.applySuccess(response.getMessages(), requests);
                        session.applyConversations(response.getContacts());
                        session.applyData(response.getOtherFields());
                    }
                } catch (WebException e) {
                    // ignored
                } catch (Exception e) {
                    AppLog.log(e);
                }
            }
        } else
            ChatServiceFacade.onIdle();
    }
}
