/*
 * Watches for the app being opened from a notification. A fragment with no UI is attached to the
 * Unity activity, and on every resume it checks for notification extras. The launch intent is
 * either the one stored from onActivityResult or the activity's own intent. Its extras are parsed
 * into a ReceivedNotification and passed to NotificationsService. Known notification keys are then
 * stripped from the intent, and newIntent is reset, so a later resume does not report the same
 * notification again.
 */
package com.soldelin.core.frontend.notifications;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.soldelin.core.frontend.notifications.firebase.ReceivedNotificationParser;
import com.soldelin.core.frontend.notifications.logger.Logger;
import com.soldelin.core.frontend.notifications.vos.ReceivedNotification;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class NotificationsFragment extends Fragment
{
    /**
     * Static and shared: set by onActivityResult, used in preference to the activity intent on the
     * next check, and cleared to null after each check.
     */
    public static Intent newIntent;

    /**
     * Extras removed after each check. Once they are gone, the parser finds nothing to report when
     * the same intent is seen again on a later resume.
     */
    private static final List<String> INTENT_EXTRAS_TO_BE_REMOVED = Arrays.asList(
        "google.message_id",
        "google.sent_time",
        "google.delivered_priority",
        "google.ttl",
        "google.original_priority",
        "from",
        "collapse_key",
        "textTitle",
        "textContent",
        "data",
        "ig"
    );

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Keeps this fragment instance alive across activity recreation instead of rebuilding it.
        setRetainInstance(true);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The check runs on every resume, not just the first, so that notifications opened while
        // the app was in the background are also caught.
        checkIfOpenedFromNotification();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // The result intent is stored rather than handled here; the onResume that follows picks it
        // up.
        newIntent = data;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        //do nothing
    }

    private void checkIfOpenedFromNotification()
    {
        Logger.debug("NotificationsFragment::checkIfOpenedFromNotification");

        // Prefers the stored result intent; otherwise it uses the intent the current Unity
        // activity was started with.
        Intent launchIntent = (newIntent != null) ? newIntent : UnityPlayer.currentActivity.getIntent();
        Bundle bundle = launchIntent.getExtras();
        if (bundle != null)
        {
            ReceivedNotification receivedNotification = ReceivedNotificationParser.parse(bundle);
            if (receivedNotification != null)
            {
                NotificationsService.getInstance().onOpenedFromNotification(receivedNotification);
            }
        }

        // Runs whether or not a notification was parsed, so the extras are always stripped and
        // newIntent is always reset.
        clearIntent(launchIntent);
    }

    private void clearIntent(Intent intent)
    {
        Logger.debug("NotificationsFragment::clearIntent");
        StringBuilder sb = new StringBuilder();
        sb.append("NotificationsFragment::clearIntent bundle key and values: ").append("\n");
        Bundle extras = intent.getExtras();
        if (extras != null) {
            Set<String> keySet = extras.keySet();
            for (String key : keySet) {
                sb.append(key)
                    .append(" : ")
                    .append(extras.get(key))
                    .append("\n");
            }
        }
        Logger.verbose(sb.toString());
        // Only the listed keys are removed; any other extras stay on the intent.
        for (String extra : INTENT_EXTRAS_TO_BE_REMOVED) {
            removeExtra(intent, extra);
        }
        // Resetting this makes the next check fall back to the activity's own intent.
        newIntent = null;
    }

    private void removeExtra(Intent intent, String extra)
    {
        // hasExtra guards the removal, so keys that are absent are skipped without error.
        if (intent != null && intent.hasExtra(extra)) {
            intent.removeExtra(extra);
        }
    }
}
