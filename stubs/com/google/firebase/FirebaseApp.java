/*
 * Stand-in for Firebase's FirebaseApp, with only the members that this project calls. It holds
 * the default app of this process, which the messaging stand-in asks for.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp
{
    private static FirebaseApp defaultApp;

    private FirebaseApp()
    {
    }

    public static synchronized FirebaseApp initializeApp(Context context)
    {
        if (defaultApp == null)
        {
            defaultApp = new FirebaseApp();
        }
        return defaultApp;
    }

    public static synchronized FirebaseApp getInstance()
    {
        if (defaultApp == null)
        {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        }
        return defaultApp;
    }
}
