/*
 * Turns each Firebase push into a ReceivedNotification and gives it to the shared
 * NotificationsService instance; only the message's data map is read, copied entry by entry into a
 * Bundle because that is what ReceivedNotificationParser.parse takes.
 */
package com.soldelin.core.frontend.notifications.firebase;

import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.soldelin.core.frontend.notifications.NotificationsService;
import com.soldelin.core.frontend.notifications.logger.Logger;

import java.util.Map;

/**
 * Receives the push messages that arrive while the game runs and hands them to the
 * NotificationsService.
 */
public class NotificationsFirebaseMessagingService extends FirebaseMessagingService
{
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        Logger.debug("NotificationsFirebaseMessagingService::onMessageReceived");

        Bundle bundle = new Bundle();
        // An empty data map gives an empty Bundle, which is still parsed and passed on.
        for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet())
        {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        NotificationsService.getInstance().onNotificationReceived(ReceivedNotificationParser.parse(bundle));
    }
}
