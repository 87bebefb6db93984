/*
 * Turns an incoming Intent into an OpenDeepLink when its URI has the expected shape, and returns
 * null otherwise. parse checks the scheme, and parseIntent checks the host after extractDomain
 * normalizes it. parseDeepLink then reads the query parameters action, id and owner, and maps
 * action through toTarget. Exceptions in the URI steps are logged through AppLog and give null.
 */
package com.zenvitor.android.help_classes;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class DeepLinkParser {

    /**
     * The match is exact and case-sensitive, so any other value gives null. A null str throws
     * NullPointerException, which parseDeepLink catches.
     */
    private static DeepLinkTarget toTarget(String str) {
        DeepLinkTarget target = null;

        if (str.equals("chat")) {
            target = DeepLinkTarget.CHAT;
        } else if (str.equals("profile")) {
            target = DeepLinkTarget.PROFILE;
        }

        return target;
    }

    public static DeepLink parse(Intent intent) {
        // The scheme must be exactly "sampleapp". A null intent or a missing scheme returns null
        // before any URI work.
        if (intent == null
                || TextUtils.isEmpty(intent.getScheme())
                || !intent.getScheme().equals("sampleapp")) {
            return null;
        }

        return parseIntent(intent);
    }

    private static DeepLink parseDeepLink(Uri uri) {
        try {
            String act = uri.getQueryParameter("action");
            String tag = uri.getQueryParameter("id");
            String owner = uri.getQueryParameter("owner");

            // A missing action makes toTarget throw, so the catch below logs it and the method
            // returns null. Owner must be non-empty, while id may be absent and is passed on as
            // null.
            DeepLinkTarget target = toTarget(act);
            if (target != null && !TextUtils.isEmpty(owner)) {
                return new OpenDeepLink(target, tag, owner);
            }
        } catch (Exception ex) {
            AppLog.log(ex);
        }

        return null;
    }

    private static DeepLink parseIntent(Intent intent) {
        Uri data = intent.getData();
        if (data != null) {
            String domain = extractDomain(data);
            if (!TextUtils.isEmpty(domain) && domain.equals("open")) {
                return parseDeepLink(data);
            }
        }

        return null;
    }

    // Host without a leading "www.", cut down to its last two labels
    private static String extractDomain(Uri uri) {
        try {
            String _domain = uri.getHost();
            if (!TextUtils.isEmpty(_domain)) {
                String domain = _domain.replaceAll("^www\\.", "");
                int nIdxLast = domain.lastIndexOf('.');
                if (nIdxLast >= 0) {
                    // Looks for a second dot before the last one. In "m.example.com" the last dot
                    // is at 9 and the one before it at 1, giving "example.com". With no second
                    // dot, the whole host is returned.
                    nIdxLast = domain.lastIndexOf('.', nIdxLast - 1);
                    if (nIdxLast >= 0) {
                        return domain.substring(nIdxLast + 1, domain.length());
                    }
                }
                return domain;
            }
        } catch (Exception ex) {
            AppLog.log(ex);
        }

        return null;
    }
}
