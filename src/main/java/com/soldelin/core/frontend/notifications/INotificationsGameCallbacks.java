/*
 * The four calls the notification service makes back to the game: init success, init failure with
 * a NotificationError, a notification received while running, and one that opened the game.
 */
package com.soldelin.core.frontend.notifications;

import com.soldelin.core.frontend.notifications.vos.NotificationError;
import com.soldelin.core.frontend.notifications.vos.ReceivedNotification;

/**
 * Implemented by the game and handed in to NotificationsService.init.
 */
public interface INotificationsGameCallbacks
{
    void onInitSuccessful();

    void onInitFailed(NotificationError notificationError);

    void onNotificationReceived(ReceivedNotification receivedNotification);

    void onOpenedFromNotification(ReceivedNotification receivedNotification);
}
