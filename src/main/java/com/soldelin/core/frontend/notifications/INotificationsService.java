/*
 * Contract of the notification service: init wires in the game's callbacks plus the Firebase and
 * build-info wrappers, the device token can be read and set, and an opened notification can be
 * handed in.
 */
package com.soldelin.core.frontend.notifications;

import com.soldelin.core.frontend.notifications.vos.ReceivedNotification;
import com.soldelin.core.frontend.notifications.wrapper.BuildInfo;
import com.soldelin.core.frontend.notifications.wrapper.FirebaseMessagingHandler;

public interface INotificationsService
{
    void init(INotificationsGameCallbacks gameCallbacks, FirebaseMessagingHandler firebaseMessagingHandler, BuildInfo buildInfo);

    String getDeviceToken();

    void setDeviceToken(String token);

    void onOpenedFromNotification(ReceivedNotification receivedNotification);
}
