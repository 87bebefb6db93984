/*
 * Wraps the Flurry agent behind static helpers that all work through one instance created when the
 * class is first loaded. The constructor picks one of two API key strings from isRegionAllowed and
 * passes it to FlurryAgent, then creates the orientation timer. init() passes the same key to
 * FlurryAgent again, starts the session tracker with the timer's orientation and sends any queued
 * requests. start() marks the session start before passing the context on. The other static
 * methods turn app values such as gender codes, play modes, document ids and time spans into
 * strings or codes, and forward events, screens, exceptions and user details.
 */
package com.zenvitor.android.analytics;

import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.zenvitor.android.authorize.Authorizer;
import com.zenvitor.android.authorize.UserSession;
import com.zenvitor.android.database.tables.ProxyPresetDao;
import com.zenvitor.android.help_classes.AppLog;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.help_classes.DateUtils;
import com.zenvitor.android.help_classes.DeviceUtils;
import com.zenvitor.android.help_classes.OrientationTracker;
import com.zenvitor.android.help_classes.RequestInfo;
import com.zenvitor.android.help_classes.SessionReason;
import com.zenvitor.android.help_classes.UserSessionTracker;
import com.zenvitor.android.intents.SysModEnabledIntent;
import com.zenvitor.android.model.Gender;
import com.zenvitor.android.presentation_module.PlayMode;
import com.zenvitor.android.servers.messages.TimeUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalyticsTracker {

    /**
     * Built when the class is first loaded, so the constructor's AppUtils.getContext() calls run
     * at that moment; every static entry point goes through this one object.
     */
    private static final AnalyticsTracker instance = new AnalyticsTracker();

	/**
	 * flushPendingEvents reads and clears this list while holding the lock on the singleton.
	 */
	private List<RequestInfo> pendingEvents = new ArrayList<>();
	private final String apiKey;
    /**
     * Receives the reason from logEvent, the start mark from beginSession and the session start
     * from setup.
     */
    private UserSessionTracker eventQueue;
    /**
     * Stays null if its constructor throws, so every use checks for null first.
     */
    private OrientationTracker sessionTimer;

    public static void endSession() {
		FlurryAgent.a();
	}

	/**
	 * Converts from internal gender codes to third party
	 * @param gender	gender code
	 * @return	third party gender code
	 */
    public static byte genderCode(int gender) {
		// -1 is returned for any gender other than FEMALE or MALE and whenever the lookup throws;
		// a FEMALE code gives 0 and a MALE code gives 1.
		byte value = -1;
		try {
			Gender genderValue = Gender.fromCode(gender);
			switch (genderValue) {
			case FEMALE:
				value = 0;
				break;
			case MALE:
				value = 1;
				break;
			}
		} catch (Exception e) { AppLog.log(e); }
		return value;
	}

	/**
	 * The default branch also yields Default, so DEFAULT and any unmatched mode share one title.
	 */
	public static String modeName(PlayMode mode) {
		String title;
		switch (mode) {
		case DEFAULT:
			title = "Default";
			break;
		case MULTISENSORY:
			title = "Multisensory";
			break;
		case PICTURE_FLASH:
			title = "Picture Flash";
			break;
		case WORD_FLASH:
			title = "Word Flash";
			break;
		default:
			title = "Default";
		}

		return title;
	}

	/**
	 * Reports the session duration
	 * @param start	Begin session time
	 * @param end	End session time
	 * @return session range as a string
	 */
	public static String sessionDuration(Date start, Date end) {
		String duration;
		// The difference is divided by 60000, so the bucket is chosen on whole minutes: 150000 ms
		// gives 2 and lands in time < 3min., while 59999 ms gives 0 and lands in time < 1min.
		long millis = end.getTime() - start.getTime();
		long inSeconds = millis / 60000;
		if (inSeconds < 1)
			duration = "time < 1min.";
		else if (inSeconds < 3)
			duration = "time < 3min.";
		else if (inSeconds < 5)
			duration = "time < 5min.";
		else
			duration = "time > 5min.";

		return duration;
	}

	/**
	 * Creates new singleton instance
	 */
	public AnalyticsTracker() {
        eventQueue = new UserSessionTracker();

		// The key is fixed once per instance, before any Flurry call, and setup() reuses it.
		apiKey = AnalyticsTracker.isRegionAllowed(AppUtils.getContext()) ? "FLURRY_API_KEY_PRIMARY" : "FLURRY_API_KEY_SECONDARY";

		FlurryAgent.a(true);

		// setup Flurry's options
		FlurryAgent.a(AppUtils.getContext(), apiKey);

        // A failure here is logged instead of thrown, so the tracker is still built and
        // sessionTimer stays null.
        try {
            sessionTimer = new OrientationTracker(AppUtils.getContext(), 3);
        }
        catch (Exception e) { AppLog.log(e); }


	}

	/**
	 * Initializes external libraries
	 * @param context	Application context
	 */
	public static void init(Context context) {
		// The key used is the one the constructor already chose.
		instance.setup(context);
	}
	
	public static void logEvent(SessionReason reason) {
        // Only records the reason on the session tracker; nothing is sent from here.
        instance.eventQueue.setReason(reason);
	}

	/**
	 * Sends the given screen name to Flurry.
	 * @param screen
	 *            The screen/tag name.
	 */
	public static void logScreen(String screen) {
		FlurryAgent.a(screen);
	}

	/**
	 * Logs handled exceptions.
	 * @param message	Message
	 * @param throwable	Exception to send
	 */
	public static void logException(String message, Throwable throwable) {
		// Every failure is swallowed, including the NullPointerException from a null throwable, so
		// reporting an error never raises another one.
		try {
			final Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("Message", message);
			
			StringWriter errors = new StringWriter();
			// The full stack trace text becomes the Cause value, so nested causes are included.
			throwable.printStackTrace(new PrintWriter(errors));
			parameters.put("Cause", errors.toString());
			
			FlurryAgent.a("Exception", parameters);
		} catch (Exception ignored) {
		}
	}

	public static void logEventWithParams(String eventId, Map<String, String> parameters) {
		FlurryAgent.a(eventId, parameters);
	}
	
	public static void logTimedEvent(String eventId, Map<String, String> parameters, boolean timed) {
		FlurryAgent.a(eventId, parameters, timed);
	}
	
	public static void logEventFlag(String eventId, boolean timed) {
		FlurryAgent.a(eventId, timed);
	}

	/**
	 * Ends a timed event started with logEventFlag(eventId, true).
	 */
	public static void endTimedEvent(String eventId) {
		FlurryAgent.endTimedEvent(eventId);
	}

	public static String contentTitle(int documentPid) {
		// Default is kept for ids of zero or below and whenever the lookup or getTitle throws.
		String title = "Default";
		if (documentPid > 0)
			try {
				ProxyPresetDao dao = new ProxyPresetDao();
				title = dao.findById(documentPid).getTitle();
			} catch (Exception ignored) {}
		return title;
	}

    /**
     * Transmits personal data to Flurry analytics
     */
    public static void reportUserInfo() {
        // Nothing is sent unless the authorizer is ready and holds a session.
        if (Authorizer.isReady()) {
            UserSession lastSession = Authorizer.getSession();
            if (lastSession != null) {
                Date birthday = null;
                try {
                    // If parsing throws, birthday stays null and is still passed to the age step
                    // below.
                    birthday = TimeUtils.parseDateTime(lastSession.getLogin());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Runs in its own try, so a failed age calculation is printed and the gender and
                // name calls still run.
                try {
                    FlurryAgent.a(DateUtils.yearsBetween(birthday, Calendar.getInstance().getTime()));
                } catch (Exception e) { e.printStackTrace(); }

                // Gender
                FlurryAgent.a(genderCode(lastSession.getGender()));

                FlurryAgent.c(lastSession.getName());
            }
        }
    }

	public static void start(Context context) {
		instance.beginSession(context);
	}

	public static void setUserId(String userId)  {
		FlurryAgent.b(userId);
	}

    public static void enable() {
        try {
            // Exceptions from the timer are logged here, while disable() lets them propagate.
            instance.enableTimer();
        }
        catch (Exception e) { AppLog.log(e); }
    }

    public static void disable() {
        instance.disableTimer();
    }

	/**
	 * Initializes external libraries
	 * @param context	Application context
	 */
	private void setup(Context context) {
		FlurryAgent.b(context, apiKey);
		// Passes a null orientation when the timer could not be created.
		eventQueue.startSession(sessionTimer != null ? sessionTimer.getOrientation() : null);
		// Runs after the key and session setup, so queued requests are sent only after both.
		flushPendingEvents();
	}

	/**
	 * Is it allowed region?
	 * @param context Application context
	 * @return it is allowed region
	 */
	private static boolean isRegionAllowed(Context context) {
		return DeviceUtils.canHandleIntent(context, new SysModEnabledIntent(context).buildIntent());
	}

	/**
	 * Executes queued events
	 */
	private void flushPendingEvents() {
		// Two flushes cannot interleave, because both lock the same singleton.
		synchronized (instance) {
			if (pendingEvents.size() > 0) {
				for (RequestInfo pendingEvent : pendingEvents) {
					Map<String, String> headers = pendingEvent.getHeaders();
					// Requests without headers use the one-argument call; otherwise the headers
					// map goes along with the URL.
					if (headers == null)
						FlurryAgent.a(pendingEvent.getUrl());
					else
						FlurryAgent.a(pendingEvent.getUrl(), headers);
				}

				pendingEvents.clear();
			}

		}
	}

    // ==========================================
    // Analytics service functions
    // ==========================================
    public void beginSession(Context context) {
        // Marks the start on the tracker before the context is passed to FlurryAgent.
        eventQueue.markStart();
        FlurryAgent.a(context);
    }

    public void enableTimer() {
        if (sessionTimer != null)
            sessionTimer.enable();
    }

    public void disableTimer() {
        if (sessionTimer != null)
            sessionTimer.disable();
    }
}
