/*
 * Stand-in for Firebase's FirebaseMessaging, with only the members that this project calls. There
 * is no push service here: the token is generated once per process, and asking for it before
 * FirebaseApp.initializeApp fails the task.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseMessaging
{
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private static final String TOKEN = UUID.randomUUID().toString();

    public static FirebaseMessaging getInstance()
    {
        return INSTANCE;
    }

    public Task<String> getToken()
    {
        try
        {
            FirebaseApp.getInstance();
            return new Task<>(TOKEN, null);
        }
        catch (IllegalStateException e)
        {
            return new Task<>(null, e);
        }
    }
}
