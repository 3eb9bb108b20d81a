/*
 * Receives outcomes from the messaging wrapper; FirebaseMessagingHandler calls only the two token
 * methods, never onNotificationReceived.
 */
package com.soldelin.core.frontend.notifications.wrapper;

import com.soldelin.core.frontend.notifications.vos.ReceivedNotification;

public interface IFirebaseMessagingListener
{
    void onTokenReceivedSuccessful(String token);

    void onTokenReceivedFailure();

    void onNotificationReceived(ReceivedNotification receivedNotification);
}
