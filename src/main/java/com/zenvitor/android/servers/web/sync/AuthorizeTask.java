/*
 * Logs the device into the session server and, on success, brings local state in line with the
 * reply. It reads the server settings from Authorizer into the shared SessionController, sends an
 * AppInfoRequest describing the user, device and app, and then branches on the reply's error code.
 * Code 0 resets the reconnect limiter, stores the polling id and CDN revisions, feeds the returned
 * pieces to MessageSyncManager and hands the returned commands on. Other codes either log the user
 * out with a message or go through the controller's error handling, which throws WebException that
 * run swallows.
 */
package com.zenvitor.android.servers.web.sync;

import android.os.Build;
import android.os.Process;

import com.zenvitor.android.ProgramController;
import com.zenvitor.android.R;
import com.zenvitor.android.authorize.AuthResponse;
import com.zenvitor.android.authorize.UserSession;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.chat.notification.ChatItem;
import com.zenvitor.android.device.AppInstallInfo;
import com.zenvitor.android.device.DeviceInfo;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.LanguageManager;
import com.zenvitor.android.help_classes.config.AppPreferences;
import com.zenvitor.android.help_classes.tasks.DataListener;
import com.zenvitor.android.help_classes.tasks.DataRepository;
import com.zenvitor.android.network.request.AppInfoRequest;
import com.zenvitor.android.net.response.SessionResponse;
import com.zenvitor.android.servers.messages.AccessLevelHelper;
import com.zenvitor.android.servers.session.PushToken;
import com.zenvitor.android.servers.web.WebException;

import java.util.List;

class AuthorizeTask implements Runnable {
    final SessionController owner;

    AuthorizeTask(SessionController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SessionResponse response = null;
        // Priority 10 is Process.THREAD_PRIORITY_BACKGROUND, so the login runs below foreground
        // work.
        Process.setThreadPriority(10);
        try {
            // Marks a login as in flight; SessionController.isReady reports 0 while this is
            // non-negative, and it goes back to -1 on success or in handleSessionError.
            this.owner.requestStartNanos.set(System.nanoTime());
            // The other tasks and handleSessionError read their endpoint and ping URL from
            // authSession, so they depend on a login run having set it.
            this.owner.authSession = Authorizer.getSettings();
            // When resetOnLogin is set (the controller starts it as true), sessions are fetched
            // and synced before the login request is built.
            if (this.owner.resetOnLogin) {
                this.owner.chatSummary.fetchAndSyncSessions();
            }

            AppInfoRequest request = new AppInfoRequest(this.owner.authSession.getSessionEndpoint());
            UserSession session = Authorizer.getSession();
            request.setUserId(session.getUser().getUserId());
            request.setAccessToken(Authorizer.getServerInfo().getToken());
            request.setDeviceId(DeviceInfo.getAndroidId());
            request.setOsType(1);
            request.setDeviceType(DeviceInfo.getDeviceType().flag);
            request.setOsVersion(Build.VERSION.RELEASE);
            request.setSessionFlag(1);
            request.setOperator("");
            request.setAppVersion(AppInstallInfo.getVersionName());
            request.setMail(session.getEmail());
            request.setProtocol("1.16");
            request.setAppLanguage(LanguageManager.getLanguage());
            request.setTimezone(Authorizer.getTimezoneOffsetSeconds());
            request.setRevision(3);
            // The push token is only sent when one is known; otherwise the request carries no
            // platform value.
            String pushToken = PushToken.getInstance().getToken();
            if (pushToken != null) {
                request.setPlatform(pushToken);
            }

            request.setServiceCount(ProgramController.getEnvironmentId());
            request.setLastCommand(Authorizer.getUserStorage().getLastCommand());

            try {
                // A failed execute is logged and leaves response null, which is then handled like
                // a missing reply.
                response = request.execute();
            } catch (Exception e) {
                AppLog.log(e);
            }

            if (response == null) {
                // handleSessionError always throws WebException, so a missing reply ends the run
                // in the empty catch below, after the controller has restarted polling and decided
                // between retrying and reporting maintenance.
                SessionController.access$300(this.owner, null);
            } else {
                // An error reply also throws from handleSessionError, so the switch below is only
                // reached for replies without an error.
                if (response.hasError()) {
                    SessionController.access$300(this.owner, response.getAuthorizeError());
                }

                switch(response.getErr()) {
                    case 0:
                        // A successful login refills the reconnect budget that ChatSyncTask spends
                        // through handleSessionRestart.
                        this.owner.reconnectLimiter.reset();
                        SessionController.access$200(this.owner, 1);
                        // Broadcasts the -11 maintenance response with active false;
                        // handleSessionError sends the same code with active true when the ping
                        // endpoint answers.
                        SessionController.access$500(this.owner, (new AuthResponse(-11)).setActive(false));
                        this.owner.sessionService.setSelectedId(response.getMm());
                        // Starts polling with the new session id and resets the connection limiter
                        // that handleSessionError spends.
                        this.owner.applySessionId(response.getToken());
                        // The old catalog revision is read before the new revisions are stored so
                        // a change can be seen; e.g. stored 5 and reply 6 refetch all lists, while
                        // 6 and 6 do not.
                        int catalogRevision = AppPreferences.instance.getCdnRevCat();
                        AppPreferences.instance.setCdnRevisions(response.getCdnRevCat(), response.getCdnRevPhr(), response.getCdnRevPhrF());
                        if (catalogRevision != response.getCdnRevCat()) {
                            try {
                                // A failed list refetch is only logged and does not stop the
                                // login.
                                DataRepository.fetchAllLists(DataListener.EMPTY, false, LanguageManager.getLanguage());
                            } catch (Exception e) {
                                AppLog.log(e);
                            }
                        }

                        List<ChatItem> chatItems = response.getPieces();

                        try {
                            // Unlike ChatSyncTask, which skips empty piece lists, the login always
                            // runs a sync marked as changed, even when the reply has no pieces.
                            this.owner.messageHandler.runSync((new SyncResult()).setEntries(chatItems).setChanged(true));
                        } catch (Exception e) {
                            AppLog.log(e);
                        }

                        // Access level is ensured either after the sessions sync, through
                        // SyncCompleteTask, or at once when there are none or a shown screen
                        // hands them to the install-updates screen.
                        List sessions = response.getCommands();
                        // The order of the checks matters: installUpdates, which may start the
                        // install-updates screen, is only tried for a non-empty command list.
                        if (sessions != null && sessions.size() > 0 && !this.owner.installUpdates(sessions)) {
                            this.owner.chatSummary.syncSessionsAsync(sessions, new SyncCompleteTask(this, session));
                        } else {
                            AccessLevelHelper.ensureAccessLevel(session);
                        }

                        // Clears the in-flight mark; codes 2, 3, 4 and 10 below leave it set,
                        // while the default case clears it inside handleSessionError.
                        this.owner.requestStartNanos.set(-1L);
                        break;
                    case 2:
                        // Codes 2, 3, 4 and 10 each log the user out through showConnectionLost
                        // with a message naming the reason; none of them throws.
                        this.owner.showConnectionLost(this.owner.sessionService.getString(R.string.account_has_been_removed));
                        break;
                    case 3:
                        this.owner.showConnectionLost(this.owner.sessionService.getString(R.string.another_device_connected_to_account));
                        break;
                    case 4:
                        this.owner.showConnectionLost(this.owner.sessionService.getString(R.string.account_has_new_password));
                        break;
                    case 10:
                        this.owner.showConnectionLost(this.owner.sessionService.getString(R.string.authorization_error_on_session_service));
                        break;
                    default:
                        // Any other code is handled like a missing reply and throws WebException.
                        SessionController.access$300(this.owner, null);
                }
            }
        } catch (WebException ignored) {
        } catch (Exception e) {
            // WebException is caught empty above because the controller has already acted on the
            // error before throwing it; any other exception is only logged.
            AppLog.log(e);
        }
    }
}
