// Stand-in for the Flurry analytics agent (com.flurry.android.FlurryAgent, partly obfuscated) as the
// code calls it: it records and sends nothing.
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public final class FlurryAgent {

    /** Log switch. */
    public static void a(boolean enabled) {
    }

    /** Set-up with the API key. */
    public static void a(Context context, String apiKey) {
    }

    /** Session start with the API key. */
    public static void b(Context context, String apiKey) {
    }

    /** Session start. */
    public static void a(Context context) {
    }

    /** Session end. */
    public static void a() {
    }

    /** Event. */
    public static void a(String eventId) {
    }

    /** Event with parameters. */
    public static void a(String eventId, Map<String, String> parameters) {
    }

    /** Event with parameters, timed or not. */
    public static void a(String eventId, Map<String, String> parameters, boolean timed) {
    }

    /** Event, timed or not. */
    public static void a(String eventId, boolean timed) {
    }

    /** End of a timed event. */
    public static void endTimedEvent(String eventId) {
    }

    /** Event with parameters. */
    public static void logEvent(String eventId, Map<String, String> parameters) {
    }

    /** User's age. */
    public static void a(int age) {
    }

    /** User's gender. */
    public static void a(byte gender) {
    }

    /** User id. */
    public static void b(String userId) {
    }

    /** User's name. */
    public static void c(String name) {
    }
}
