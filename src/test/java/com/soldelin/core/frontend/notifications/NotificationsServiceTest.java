/*
 * Drives the NotificationsService singleton under Robolectric with a launched Activity and a real
 * or overridden FirebaseMessagingHandler, recording each game callback as a string so order and
 * content can be compared. The cases cover a launch intent carrying "ig", which is reported as
 * opened; three init failures and their codes; extras without "ig", which are dropped silently;
 * and a message arriving through NotificationsFirebaseMessagingService while running.
 */
package com.soldelin.core.frontend.notifications;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.soldelin.core.frontend.notifications.firebase.NotificationsFirebaseMessagingService;
import com.soldelin.core.frontend.notifications.vos.NotificationError;
import com.soldelin.core.frontend.notifications.vos.ReceivedNotification;
import com.soldelin.core.frontend.notifications.wrapper.BuildInfo;
import com.soldelin.core.frontend.notifications.wrapper.FirebaseMessagingHandler;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationsServiceTest {

    private final List<String> events = new ArrayList<>();

    private final INotificationsGameCallbacks callbacks = new INotificationsGameCallbacks() {
        @Override
        public void onInitSuccessful() {
            events.add("init successful");
        }

        @Override
        public void onInitFailed(NotificationError notificationError) {
            events.add("init failed " + notificationError.getCode());
        }

        @Override
        public void onNotificationReceived(ReceivedNotification receivedNotification) {
            // Copying into a TreeMap sorts the keys, so the printed text does not depend on the
            // map type the service builds, e.g. {data=..., ig=1, level=4, textTitle=Hello}.
            events.add("received " + new TreeMap<>(receivedNotification.getData()));
        }

        @Override
        public void onOpenedFromNotification(ReceivedNotification receivedNotification) {
            events.add("opened " + new TreeMap<>(receivedNotification.getData()));
        }
    };

    @Before
    public void setUp() {
        // Clears the singleton; getInstance then gives a fresh service, so no state leaks between
        // tests.
        NotificationsService.setInstance(null);
    }

    private Activity launch(Intent intent) {
        Activity activity = Robolectric.buildActivity(Activity.class, intent).setup().get();
        // FirebaseMessagingHandler.initializeApp uses UnityPlayer.currentActivity, so it must
        // point at the launched activity.
        UnityPlayer.currentActivity = activity;
        return activity;
    }

    private void init(FirebaseMessagingHandler firebaseMessagingHandler) {
        NotificationsService.getInstance().init(callbacks, firebaseMessagingHandler, new BuildInfo());
        // Runs the tasks queued on the main looper, where Firebase Task listeners run by default,
        // so the token result has been delivered before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initGetsTokenAndReportsTheNotificationThatOpenedTheGame() {
        Activity activity = launch(new Intent()
                .putExtra("ig", "1")
                .putExtra("textTitle", "Hello")
                .putExtra("data", "{\"reward\":5}")
                .putExtra("badge", 3)
                .putExtra("level", "4"));

        init(new FirebaseMessagingHandler());

        assertFalse(NotificationsService.getInstance().getDeviceToken().isEmpty());
        assertEquals(Arrays.asList("init successful",
                "opened {data={\"reward\":5}, ig=1, level=4, textTitle=Hello}"), events);
        // ig, textTitle and data are removed from the intent; badge and level stay, even though
        // level was reported.
        assertEquals(new HashSet<>(Arrays.asList("badge", "level")), activity.getIntent().getExtras().keySet());
    }

    @Test
    public void initFailsOnAmazonWithoutActivityAndWhenNoTokenComes() {
        launch(new Intent());
        // The Amazon case ends with an empty token and "init failed 10".
        ShadowBuild.setManufacturer("Amazon");
        init(new FirebaseMessagingHandler());
        assertEquals("", NotificationsService.getInstance().getDeviceToken());

        NotificationsService.setInstance(null);
        // With no current activity, init reports code 5.
        UnityPlayer.currentActivity = null;
        init(new FirebaseMessagingHandler());

        NotificationsService.setInstance(null);
        launch(new Intent());
        // Reset to a non-Amazon maker so the third phase reaches the token request.
        ShadowBuild.setManufacturer("Google");
        init(new FirebaseMessagingHandler() {
            @Override
            public void getToken() {
                // what the Firebase listener reports when the token task fails
                NotificationsService.getInstance().onTokenReceivedFailure();
            }
        });

        // No "init successful" appears, and the failures arrive in the order of the three phases.
        assertEquals(Arrays.asList("init failed 10", "init failed 5", "init failed 102"), events);
    }

    @Test
    public void extrasWithoutIgGiveNoCallbackAndAreRemoved() {
        Activity activity = launch(new Intent().putExtra("textTitle", "Hello").putExtra("from", "sender"));

        init(new FirebaseMessagingHandler());

        assertEquals(Collections.singletonList("init successful"), events);
        // Even with no callback, textTitle and from are stripped from the intent.
        assertFalse(activity.getIntent().hasExtra("textTitle") || activity.getIntent().hasExtra("from"));
    }

    @Test
    public void messageReceivedWhileRunningReachesTheGame() {
        launch(new Intent());
        init(new FirebaseMessagingHandler());

        // setupService builds the service as Android would, so onMessageReceived runs its real
        // Bundle and parser path.
        Robolectric.setupService(NotificationsFirebaseMessagingService.class).onMessageReceived(
                new RemoteMessage.Builder("game").addData("ig", "1").addData("textContent", "Bonus").build());

        assertEquals(Arrays.asList("init successful", "received {ig=1, textContent=Bonus}"), events);
    }
}
