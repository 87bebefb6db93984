/*
 * Sends profile requests (apply, invite, discard) and starts a batch profile search load, each as
 * an AsyncTask on the shared ExecutorPools.pool executor. Every request is built from the current
 * profile from Authorizer plus a request type and a target, then run by a PalRequestTask that
 * receives the caller's ResultCallback. If building or starting a request throws, the exception is
 * only logged, so this class never invokes the callback in that case. The instance also owns the
 * PortraitCache used for profile portraits.
 */
package com.zenvitor.android.help_classes;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import com.zenvitor.android.R;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.search.SearchFilter;
import com.zenvitor.android.network.request.InviteOption;
import com.zenvitor.android.network.request.ProfileRequest;
import com.zenvitor.android.network.request.RequestType;
import com.zenvitor.android.servers.ExecutorPools;

public class PalRequests {

    public static final PalRequests INSTANCE = new PalRequests();
    public final PortraitCache portraitCache = new PortraitCache();

    public PalRequests() {
        // Registers the blank portrait as the default drawable under id -1, so getDefaultDrawable(-1)
        // returns it.
        portraitCache.putDefaultDrawable(-1, (BitmapDrawable) AppUtils.getContext().getResources().getDrawable(R.drawable.blank_portrait));
    }

    public void loadProfiles() {
        // Starts a single task carrying a batch of five search filters; the task receives this
        // instance.
        new PalSearchCacheClearTask(this).executeOnExecutor(ExecutorPools.pool, new RequestBatch(SearchFilter.PROFILES_HELLO_PAL, SearchFilter.FIND_PALS, SearchFilter.PROFILES_FACEBOOK, SearchFilter.PROFILES_GOOGLE, SearchFilter.PROFILES_RECOMMENDED));
    }

    public void apply(int targetId, ResultCallback callback) {
        submit(targetId, RequestType.APPLY, callback);
    }

    public void invite(InviteOption option, String email, ResultCallback callback) {
        try {
            final ProfileRequest profileRequest = new ProfileRequest(Authorizer.getProfile(), RequestType.INVITE);
            // Invite targets an email address rather than a numeric id and sets an invite option,
            // so it cannot reuse submit.
            profileRequest.setTargetId(email);
            profileRequest.setInviteOption(option);
            newTask(callback).executeOnExecutor(ExecutorPools.pool, profileRequest);
        } catch (Exception e) {
            AppLog.log(e);
        }
    }

    public void discard(int targetId, ResultCallback callback) {
        submit(targetId, RequestType.DISCARD, callback);
    }

    /**
     * Shared path for apply and discard, which differ only in the request type.
     */
    private static void submit(int targetId, RequestType type, ResultCallback callback) {
        try {
            final ProfileRequest profileRequest = new ProfileRequest(Authorizer.getProfile(), type);
            profileRequest.setTargetId(targetId);
            newTask(callback).executeOnExecutor(ExecutorPools.pool, profileRequest);
        } catch (Exception e) {
            AppLog.log(e);
        }
    }

    private static AsyncTask<ProfileRequest, Integer, Boolean> newTask(ResultCallback callback) {
        return new PalRequestTask(callback);
    }

}
