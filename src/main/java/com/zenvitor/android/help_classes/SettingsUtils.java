/*
 * Caches general app settings, launch and rating bookkeeping, and values under short keys, from
 * the preference store settings_utils. load() reads every key into fields, parsing dates from ISO
 * strings, and when no first-launch date comes back it records the current time. Of the setters,
 * only the two rate setters write through to storage; setSupu changes the field alone.
 */
package com.zenvitor.android.help_classes;

import com.zenvitor.android.help_classes.config.BasePreferences;
import com.zenvitor.android.model.Constants;
import com.zenvitor.android.model.ViewMode;
import com.zenvitor.android.presentation_module.PlayMode;

import java.util.Date;

public class SettingsUtils extends BasePreferences {
    public SettingsUtils() {
        super("settings_utils");
    }

    private Date surnd;
    private int surnv;
    private Date surnlvd;
    private int surdv;
    private Date surdd;
    private String sumlp;
    private int playMode;
    private int viewMode;
    private boolean isFirstStart;
    private boolean rateDontShowAgain;
    private long rateLaunchCount;
    private Date rateDateFirstLaunch;
    private boolean doNotShowLargeContent;
    private String dstamp;
    private boolean doNotShowMessage;
    private Date doNotShowMsgDate;
    private boolean doNotShowNews;
    private String jsonForceUpdate;
    private Date dateRemindLaterMessage;
    private int rateCounter;

    private boolean isShowedAccAnswer;

    private int supgpi;
    private boolean surad;
    private String supu;
    public String getSupu() {
        return supu;
    }
    /**
     * Changes only the cached field; the supu key is not written here, so a later load() brings
     * back the stored value.
     */
    public void setSupu(String supu) {
        this.supu = supu;
    }

    /**
     * Stores the date as an ISO string through DateUtils.formatIso, the form load() parses back
     * with DateUtils.parseIso.
     */
    public void setRateDateFirstLaunch(Date rateDateFirstLaunch) {
        this.rateDateFirstLaunch = rateDateFirstLaunch;
        putString("rate_date_first_launch", DateUtils.formatIso(this.rateDateFirstLaunch));
    }
    public void setRateDontShowAgain(boolean rateDontShowAgain) {
        this.rateDontShowAgain = rateDontShowAgain;
        putBoolean("rate_dont_show_again", this.rateDontShowAgain);
    }

    public void load() {
        surdv = getInt("surdv", 0);
        surdd = DateUtils.parseIso(getString("surdd", ""));

        surnv = getInt("surnv", 0);
        surnd = DateUtils.parseIso(getString("surnd", ""));
        surnlvd = DateUtils.parseIso(getString("surnlvd", ""));

        supu = getString("supu", "");
        sumlp = getString("sumlp", "");
        // Stored keys differ from field names here: playMode is read from supmn and viewMode from
        // suptm, with the PlayMode and ViewMode codes as defaults.
        playMode = getInt("supmn", PlayMode.DEFAULT.code);
        supgpi = getInt("supgpi", Constants.defaultValue);
        viewMode = getInt("suptm", ViewMode.NORMAL.code);
        surad = getBoolean("surad", false);

        isFirstStart = getBoolean("is_first_start", true);
        rateDontShowAgain = getBoolean("rate_dont_show_again", false);
        doNotShowLargeContent = getBoolean("do_not_show_large_content", false);

        doNotShowMessage = getBoolean("do_not_show_message", false);
        doNotShowNews = getBoolean("do_not_show_news", false);

        // Read as an int and widened into the long field.
        rateLaunchCount = getInt("rate_launch_count", 0);
        rateDateFirstLaunch =  DateUtils.parseIso(getString("rate_date_first_launch", ""));
        dateRemindLaterMessage =  DateUtils.parseIso(getString("date_remind_later_Message", ""));
        doNotShowMsgDate = DateUtils.parseIso(getString("do_not_show_msg_date", ""));
        jsonForceUpdate = getString("json_force_update", "");

        rateCounter = getInt("rate_counter", 0);

        isShowedAccAnswer = getBoolean("is_showed_acc_answer", false);
        dstamp = getString("dstamp", "");

        // When no first-launch date came back from storage, now is used and written back at once,
        // so every later load() keeps that first recorded date.
        if (rateDateFirstLaunch == null) {
            rateDateFirstLaunch =  new Date();
            setRateDateFirstLaunch(rateDateFirstLaunch);
        }
    }
}
