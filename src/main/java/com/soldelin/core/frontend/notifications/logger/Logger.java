/*
 * Static wrappers that write debug and verbose lines to the Android log under the tag
 * "Notifications".
 */
package com.soldelin.core.frontend.notifications.logger;

import android.util.Log;

public class Logger
{
    private static final String TAG = "Notifications";

    public static void debug(String message)
    {
        Log.d(TAG, message);
    }

    public static void verbose(String message)
    {
        Log.v(TAG, message);
    }
}
