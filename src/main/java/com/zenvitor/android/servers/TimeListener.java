/*
 * Receiver that turns system time broadcasts into local broadcasts. A time tick sends
 * TIME_TICK_ACTION; when the day has changed since the last tick, it first resets TimeUtils and
 * sends TIME_ACTION. Any other intent is treated as a time change, so it resets TimeUtils and
 * sends TIME_ACTION.
 */
package com.zenvitor.android.servers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.zenvitor.android.servers.messages.TimeUtils;

import org.apache.commons.lang3.time.DateUtils;

import java.util.Date;

public class TimeListener extends BroadcastReceiver {

    private Date lastTick;

    private void sendBroadcast(Context context, String action) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent(action));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The first broadcast seeds lastTick with the current time, so a first tick never counts
        // as a new day.
        if (lastTick == null) {
            lastTick = new Date();
        }
        if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
            Date now = new Date();
            // If lastTick is 23:59 and the next tick comes at 00:00, isSameDay is false, so the
            // reset and TIME_ACTION come before the tick broadcast.
            if (!DateUtils.isSameDay(lastTick, now)) {
                lastTick = now;
                TimeUtils.resetInstance();
                sendBroadcast(context, "TIME_ACTION");
                sendBroadcast(context, "TIME_TICK_ACTION");
            } else {
                sendBroadcast(context, "TIME_TICK_ACTION");
            }
        } else {
            TimeUtils.resetInstance();
            sendBroadcast(context, "TIME_ACTION");
        }
    }


}
