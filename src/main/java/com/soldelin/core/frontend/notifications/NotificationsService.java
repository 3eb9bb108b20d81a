/*
 * Singleton bridge between Firebase messaging and the game's callbacks. init stores the game
 * callbacks, handler and build info and registers this object as the handler's listener. If an
 * activity is present, it then initialises Firebase, attaches NotificationsFragment, and either
 * rejects Amazon devices or requests a token. Init success is reported only when the handler later
 * calls onTokenReceivedSuccessful. Received and opened notifications, from the handler or the
 * fragment, are forwarded to the game callbacks when both the notification and the callbacks are
 * non-null.
 */
package com.soldelin.core.frontend.notifications;

import android.app.Activity;

import com.soldelin.core.frontend.notifications.logger.Logger;
import com.soldelin.core.frontend.notifications.vos.NotificationError;
import com.soldelin.core.frontend.notifications.vos.ReceivedNotification;
import com.soldelin.core.frontend.notifications.wrapper.BuildInfo;
import com.soldelin.core.frontend.notifications.wrapper.FirebaseMessagingHandler;
import com.soldelin.core.frontend.notifications.wrapper.IFirebaseMessagingListener;
import com.unity3d.player.UnityPlayer;

public class NotificationsService implements INotificationsService, IFirebaseMessagingListener
{
    /**
     * Shared instance that getInstance creates lazily and setInstance can replace.
     */
    private static NotificationsService instance;

    private INotificationsGameCallbacks gameCallbacks;
    /**
     * Starts empty and is filled by onTokenReceivedSuccessful or setDeviceToken.
     */
    private String deviceToken = "";
    private FirebaseMessagingHandler firebaseMessagingHandler;

    private BuildInfo buildInfo;

    private static final String FRAGMENT_TAG = "SoldeLin_NotificationsFragment";
    private static final String MANUFACTURER_AMAZON = "Amazon";

    private NotificationsService(){
        // do nothing
    }

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized NotificationsService getInstance()
    {
        if (instance == null)
        {
            instance = new NotificationsService();
        }
        return instance;
    }

    /**
     * Replaces the shared instance; every later getInstance call, including the one
     * NotificationsFragment makes, returns the object given here.
     */
    public static void setInstance(NotificationsService notificationsService)
    {
        instance = notificationsService;
    }

    @Override
    public void init(INotificationsGameCallbacks gameCallbacks, FirebaseMessagingHandler firebaseMessagingHandler, BuildInfo buildInfo)
    {
        Logger.debug("NotificationsService::init");

        this.firebaseMessagingHandler = firebaseMessagingHandler;
        this.gameCallbacks = gameCallbacks;
        this.buildInfo = buildInfo;

        // The listener is registered before initializeApp and getToken so that token results come
        // back to this object.
        firebaseMessagingHandler.setListener(this);

        Activity launchActivity = UnityPlayer.currentActivity;
        if (launchActivity != null)
        {
            // The fragment is attached before the Amazon check, so it is added and starts checking
            // launch intents even on devices that then fail initialisation.
            firebaseMessagingHandler.initializeApp();
            launchActivity.getFragmentManager().beginTransaction()
                    .add(new NotificationsFragment(), FRAGMENT_TAG)
                    .commitAllowingStateLoss();
            // Uses equals on the manufacturer string, so only an exact, case-sensitive "Amazon"
            // match takes this branch.
            if(buildInfo.getManufacturer().equals(MANUFACTURER_AMAZON)){
                NotificationError notificationError = new NotificationError(10, "Push notifications are not supported on Amazon devices.");
                if(gameCallbacks != null)
                    this.gameCallbacks.onInitFailed(notificationError);
                // Returns without requesting a token, so neither onInitSuccessful nor error 102
                // can follow for this init.
                return;
            }else {
                // The outcome arrives later through onTokenReceivedSuccessful or
                // onTokenReceivedFailure.
                firebaseMessagingHandler.getToken();
            }
        }
        else
        {
            // Without an activity, Firebase is not initialised, no fragment is attached and no
            // token is requested.
            NotificationError notificationError = new NotificationError(5, "UnityPlayer.currentActivity is null");
            if(gameCallbacks != null)
                this.gameCallbacks.onInitFailed(notificationError);
        }
    }

    @Override
    public String getDeviceToken()
    {
        Logger.debug("NotificationsService::getDeviceToken deviceToken: " + deviceToken);

        return deviceToken;
    }

    /**
     * Overwrites the token directly without calling onInitSuccessful, unlike
     * onTokenReceivedSuccessful.
     */
    @Override
    public void setDeviceToken(String token) { this.deviceToken = token; }

    @Override
    public void onNotificationReceived(ReceivedNotification receivedNotification)
    {
        Logger.debug("NotificationsService::onNotificationReceived receivedNotification: " + (receivedNotification != null ? receivedNotification.toString() : "null"));

        // A null notification or missing callbacks makes this a logged no-op.
        if (receivedNotification != null && gameCallbacks != null)
        {
            gameCallbacks.onNotificationReceived(receivedNotification);
        }
    }

    @Override
    public void onOpenedFromNotification(ReceivedNotification receivedNotification)
    {
        Logger.debug("NotificationsService::onOpenedFromNotification receivedNotification: " + (receivedNotification != null ? receivedNotification.toString() : "null"));

        if (receivedNotification != null && gameCallbacks != null)
        {
            gameCallbacks.onOpenedFromNotification(receivedNotification);
        }
    }

    @Override
    public void onTokenReceivedSuccessful(String token)
    {
        Logger.debug("NotificationsService::onTokenReceivedSuccessful token: " + token);

        // The token is stored before onInitSuccessful is called, so getDeviceToken inside that
        // callback already returns the new token.
        deviceToken = token;

        if (gameCallbacks != null)
        {
            gameCallbacks.onInitSuccessful();
        }
    }

    @Override
    public void onTokenReceivedFailure()
    {
        Logger.debug("NotificationsService::onTokenReceivedFailure");

        // Only the failure is reported; deviceToken keeps whatever value it had before.
        NotificationError notificationError = new NotificationError(102, "Could not retrieve device token.");
        if (gameCallbacks != null)
        {
            gameCallbacks.onInitFailed(notificationError);
        }
    }
}
