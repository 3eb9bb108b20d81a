/*
 * Turns an incoming push-message bundle into a ReceivedNotification, or into null when the bundle
 * is not one. parse first logs every key and value, then treats the bundle as a notification only
 * if it carries the "ig" key. Conversion copies the String-valued entries into a map. All members
 * are static and keep no state between calls.
 */
package com.soldelin.core.frontend.notifications.firebase;

import android.os.Bundle;

import com.soldelin.core.frontend.notifications.logger.Logger;
import com.soldelin.core.frontend.notifications.vos.ReceivedNotification;

import java.util.HashMap;
import java.util.Map;

public class ReceivedNotificationParser {

    public static final String PUSH_GATEWAY_IG = "ig";
    public static final String TITLE = "textTitle";
    public static final String CONTENT = "textContent";
    public static final String DATA = "data";

    public static final String INTENT_COLLAPSE_KEY = "collapse_key";
    public static final String INTENT_FROM = "from";
    public static final String INTENT_MESSAGE_ID = "google.message_id";
    public static final String INTENT_ORIGINAL_PRIORITY = "google.original_priority";
    public static final String INTENT_DELIVERED_PRIORITY = "google.delivered_priority";
    public static final String INTENT_SENT_TIME = "google.sent_time";
    public static final String INTENT_TTL = "google.ttl";

    public static ReceivedNotification parse(final Bundle bundle) {
        Logger.debug("NotificationsFirebaseParser::parse(Bundle bundle)");
        final StringBuilder builder = new StringBuilder(
            "NotificationsFirebaseParser::parse(Bundle bundle) bundle key and values: \n");
        // Logs every entry before any filtering, so the verbose log also shows entries that are
        // dropped later; a null value is appended as the text "null".
        for (String key : bundle.keySet()) {
            builder.append(key);
            builder.append(" : ");
            builder.append(bundle.get(key));
            builder.append("\n");
        }
        Logger.verbose(builder.toString());

        ReceivedNotification receivedNotification = null;
        // A bundle without the "ig" key makes parse return null, so callers must check for null
        // before using the result.
        if (isRemoteNotification(bundle)) {
            receivedNotification = parseRemoteNotification(bundle);
            Logger.verbose(
                "NotificationsFirebaseParser::parse(Bundle bundle) receivedNotification: " + receivedNotification
                    .toString());

        } else {
            Logger.verbose("NotificationsFirebaseParser::parse(Bundle bundle) bundle is not notification.");
        }
        return receivedNotification;
    }

    /**
     * True as soon as any key equals "ig", whatever its value, even null; this gives the same
     * result as bundle.containsKey(PUSH_GATEWAY_IG).
     */
    private static boolean isRemoteNotification(final Bundle bundle) {
        for (String key : bundle.keySet()) {
            if (key.equals(PUSH_GATEWAY_IG)) {
                return true;
            }
        }
        return false;
    }

    private static ReceivedNotification parseRemoteNotification(final Bundle bundle) {
        Logger.verbose("NotificationsFirebaseParser::parse(Bundle bundle) bundle is remote notification.");
        Map<String, String> data = new HashMap<>();
        // Keeps only values that are Strings: a value stored as a Long, an int or a nested Bundle
        // is skipped without a log line. The "ig" entry itself lands in the map too when it is a
        // String.
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String) {
                data.put(key, (String) value);
            }
        }
        // Title and content are always empty strings here; any text the message carries stays in
        // the data map under its own key.
        return new ReceivedNotification("", "", data);
    }
}
