/*
 * Walks through the library's Unity-facing services in a fixed order under Robolectric: logging,
 * secure storage, push notifications, then payment sessions against a loopback PaymentServer. The
 * payment calls answer through callbacks. Each callback prints through print, which releases one
 * permit of a semaphore that pay acquires after each awaited call, so those steps run one after
 * another. createdSession carries the id and token from the create callback into the later update,
 * get and receipt calls.
 */
package com.soldelin.core.frontend.payment.sessionapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.soldelin.core.corelogger.CoreLogger;
import com.soldelin.core.frontend.notifications.INotificationsGameCallbacks;
import com.soldelin.core.frontend.notifications.NotificationsService;
import com.soldelin.core.frontend.notifications.firebase.NotificationsFirebaseMessagingService;
import com.soldelin.core.frontend.notifications.vos.NotificationError;
import com.soldelin.core.frontend.notifications.vos.ReceivedNotification;
import com.soldelin.core.frontend.notifications.wrapper.BuildInfo;
import com.soldelin.core.frontend.notifications.wrapper.FirebaseMessagingHandler;
import com.soldelin.core.frontend.payment.data.PaymentConfig;
import com.soldelin.core.frontend.payment.data.PaymentError;
import com.soldelin.core.frontend.payment.data.PaymentProduct;
import com.soldelin.core.frontend.payment.data.PaymentPurchase;
import com.soldelin.core.frontend.payment.data.PaymentSession;
import com.soldelin.core.frontend.payment.data.PendingPurchase;
import com.soldelin.core.frontend.payment.enums.PaymentEnvironment;
import com.soldelin.core.frontend.payment.network.CorporateSystemsNetworkRequest;
import com.soldelin.core.frontend.payment.sessionapi.data.SessionCreationResponse;
import com.soldelin.core.frontend.payment.sessionapi.data.SessionGetResponse;
import com.soldelin.core.frontend.securedata.bridge.CoreSecureDataUnityBridge;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Semaphore;

import paymentserver.PaymentServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the game's part: the calls that Unity makes into this library, each result printed.
 * Run it with: mvn test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    /**
     * Starts with zero permits, so each acquire in pay blocks until exactly one callback has
     * printed its line.
     */
    private final Semaphore answered = new Semaphore(0);
    /**
     * Set by the create-success callback and read after the semaphore wait. It stays null when
     * creation fails, and pay then ends early.
     */
    private volatile SessionCreationResponse createdSession;

    @Test
    public void run() throws Exception {
        // Robolectric's setup() takes the activity through its lifecycle to resumed. It is stored
        // before any library object is built, because none of them is handed a Context.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class, new Intent()
                .putExtra("ig", "1")
                .putExtra("textTitle", "Daily bonus")
                .putExtra("data", "{\"reward\":50}")).setup().get();
        System.out.println("UnityPlayer.currentActivity: " + UnityPlayer.currentActivity.getIntent().getExtras());

        System.out.println("== Logger bridge");
        CoreLogger.SetListener("Game/LoggerListener");
        CoreLogger.info("Game.LogType", "Example", "Game started");
        CoreLogger.error("Game.LogType", "Example", "Something failed");

        System.out.println("== Secure storage");
        CoreSecureDataUnityBridge secureData = new CoreSecureDataUnityBridge();
        System.out.println("Save coins: " + secureData.Save("coins", "120"));
        System.out.println("Save name: " + secureData.Save("name", "Ada"));
        System.out.println("Load coins: " + secureData.Load("coins"));
        System.out.println("Load name: " + secureData.Load("name"));
        System.out.println("Contains coins: " + secureData.Contains("coins"));
        System.out.println("Delete coins: " + secureData.Delete("coins"));
        // After Delete, and for a key never saved, Load gives null, as
        // CoreSecureDataUnityBridgeTest asserts.
        System.out.println("Load coins: " + secureData.Load("coins"));
        System.out.println("Load absent: " + secureData.Load("absent"));

        System.out.println("== Push notifications");
        NotificationsService.getInstance().init(new INotificationsGameCallbacks() {
            @Override
            public void onInitSuccessful() {
                System.out.println("onInitSuccessful, token " + NotificationsService.getInstance().getDeviceToken());
            }

            @Override
            public void onInitFailed(NotificationError notificationError) {
                System.out.println("onInitFailed " + notificationError);
            }

            @Override
            public void onNotificationReceived(ReceivedNotification receivedNotification) {
                System.out.println("onNotificationReceived " + receivedNotification);
            }

            @Override
            public void onOpenedFromNotification(ReceivedNotification receivedNotification) {
                System.out.println("onOpenedFromNotification " + receivedNotification);
            }
        }, new FirebaseMessagingHandler(), new BuildInfo());
        // Runs everything queued on Robolectric's main looper, so any callbacks that init posts
        // there fire now, before the push message below is delivered.
        shadowOf(Looper.getMainLooper()).idle();
        // setupService creates the service and runs its onCreate. onMessageReceived is then called
        // directly, since no push service delivers messages in this process.
        Robolectric.setupService(NotificationsFirebaseMessagingService.class).onMessageReceived(
                new RemoteMessage.Builder("game").addData("ig", "1").addData("textContent", "Your energy is full").build());

        System.out.println("== Payment sessions");
        // Port 0 lets the system pick a free port; getBaseUrl reports the one actually bound.
        PaymentServer server = new PaymentServer(0);
        server.start();
        try {
            pay(server);
        } finally {
            server.stop();
        }
    }

    private void pay(PaymentServer server) throws InterruptedException {
        PaymentSessionApi api = new PaymentSessionApi();
        api.setCallbacks(new IPaymentSessionApiCallbacks() {
            @Override
            public void onSessionCreatedSuccess(SessionCreationResponse response, PaymentPurchase purchase) {
                // Stored before print releases the semaphore, so the waiting thread sees the
                // response once acquire returns.
                createdSession = response;
                print("onSessionCreatedSuccess " + response);
            }

            @Override
            public void onSessionCreatedFailed(PaymentError error, PaymentPurchase purchase) {
                print("onSessionCreatedFailed " + error);
            }

            @Override
            public void onProviderReceiptSentSuccess(PaymentPurchase purchase) {
                print("onProviderReceiptSentSuccess");
            }

            @Override
            public void onProviderReceiptSentFailed(PaymentError error, PaymentPurchase purchase) {
                print("onProviderReceiptSentFailed " + error);
            }

            @Override
            public void onGetSessionSuccess(SessionGetResponse response, PendingPurchase purchase) {
                print("onGetSessionSuccess " + response);
            }

            @Override
            public void onGetSessionFailed(PaymentError error, PendingPurchase purchase) {
                print("onGetSessionFailed " + error);
            }
        });
        PaymentConfig config = new PaymentConfig(PaymentEnvironment.STAGING, 42, "game", "world1", "play", "agent", "phone", 5000);
        api.setConfig(config);
        api.setCorporateSystemsNetworkRequest(new CorporateSystemsNetworkRequest(server.getBaseUrl(), 5000));
        // Called after the config is set and before createSession, the first call that sends the
        // config.
        config.createPaymentSessionTrackingId();

        PaymentPurchase purchase = new PaymentPurchase("gems_100", "signature", "shop", "gems", 100);
        purchase.Product = new PaymentProduct(499, "EUR", false);
        api.createSession(config, purchase, "google");
        // Waits for whichever create callback fires, success or failure.
        answered.acquire();
        if (createdSession == null) {
            return;
        }

        purchase.Session = new PaymentSession(createdSession.sessionId, createdSession.token);
        api.updateSession(purchase, "Main Street 1");
        // updateSession only logs its outcome; give it time to land before the session is read
        Thread.sleep(500);
        api.getSession(purchase);
        answered.acquire();
        api.sendProviderReceipt(purchase, "google", "{\"orderId\":\"GPA.1\"}");
        answered.acquire();
    }

    /**
     * Only the payment callbacks call this. One release per callback therefore matches one acquire
     * in pay.
     */
    private void print(String line) {
        System.out.println(line);
        answered.release();
    }
}
