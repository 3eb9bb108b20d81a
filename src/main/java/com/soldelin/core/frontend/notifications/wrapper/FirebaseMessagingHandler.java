/*
 * Wraps Firebase for the notification code: initializeApp registers FirebaseApp against Unity's
 * current activity, and getToken requests the messaging token and, once the task completes,
 * reports either the token or a failure to the listener. The completion handler calls listener
 * without a null check, so setListener has to be called before getToken completes.
 */
package com.soldelin.core.frontend.notifications.wrapper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.soldelin.core.frontend.notifications.logger.Logger;
import com.unity3d.player.UnityPlayer;

/**
 * Wraps the Firebase calls and reports the token to its listener.
 */
public class FirebaseMessagingHandler
{
    private IFirebaseMessagingListener listener;

    public void setListener(IFirebaseMessagingListener listener)
    {
        this.listener = listener;
    }

    public void initializeApp()
    {
        Logger.debug("FirebaseMessagingHandler::initializeApp");

        FirebaseApp.initializeApp(UnityPlayer.currentActivity);
    }

    public void getToken()
    {
        Logger.debug("FirebaseMessagingHandler::getToken");

        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>()
        {
            @Override
            public void onComplete(Task<String> task)
            {
                if (task.isSuccessful())
                {
                    listener.onTokenReceivedSuccessful(task.getResult());
                }
                else
                {
                    // The exception is only logged; the listener learns nothing but that the
                    // request failed.
                    Logger.debug("FirebaseMessagingHandler::getToken failed: " + task.getException());
                    listener.onTokenReceivedFailure();
                }
            }
        });
    }
}
