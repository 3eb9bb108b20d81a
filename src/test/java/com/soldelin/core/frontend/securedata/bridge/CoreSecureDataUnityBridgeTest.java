/*
 * Checks the secure-data bridge on a fresh Robolectric activity published as
 * UnityPlayer.currentActivity before each test. The tests cover the Save, Load, Contains and
 * Delete round trip, persistence across bridge instances, scrambling of stored entries, backup
 * notification, and absent or null input.
 */
package com.soldelin.core.frontend.securedata.bridge;

import android.app.Activity;
import android.app.backup.BackupManager;
import android.content.Context;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoreSecureDataUnityBridgeTest {

    private Activity activity;

    @Before
    public void setUp() {
        // Robolectric resets application state between tests, so the preferences file starts empty
        // and the single-entry count below holds.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
    }

    @Test
    public void savesLoadsAndDeletesAsTheGameCalls() {
        CoreSecureDataUnityBridge bridge = new CoreSecureDataUnityBridge();

        assertTrue(bridge.Save("coins", "120"));
        assertTrue(bridge.Save("gems", "7"));
        assertEquals("120", bridge.Load("coins"));
        assertTrue(bridge.Contains("coins"));
        assertTrue(bridge.Delete("coins"));
        assertFalse(bridge.Contains("coins"));
        assertNull(bridge.Load("coins"));
        // A fresh instance still reads "7", so saved data lives in storage rather than in the
        // bridge object.
        assertEquals("7", new CoreSecureDataUnityBridge().Load("gems"));
    }

    @Test
    public void storesNeitherPlainKeyNorPlainValueAndTellsTheBackupManager() {
        CoreSecureDataUnityBridge bridge = new CoreSecureDataUnityBridge();
        bridge.Save("coins", "120");

        // Reads the raw preferences file named by the R.string.file_name resource, bypassing the
        // bridge.
        Map<String, ?> stored = activity.getSharedPreferences(activity.getString(R.string.file_name), Context.MODE_PRIVATE).getAll();
        assertEquals(1, stored.size());
        Map.Entry<String, ?> entry = stored.entrySet().iterator().next();
        assertNotEquals("coins", entry.getKey());
        assertNotEquals("120", entry.getValue());

        bridge.Delete("coins");
        // Two notifications are expected: one for the Save and one for the Delete.
        assertEquals(2, shadowOf(new BackupManager(activity)).getDataChangedCount());
    }

    @Test
    public void absentKeyLoadsNullAndNullValueIsStoredEmpty() {
        CoreSecureDataUnityBridge bridge = new CoreSecureDataUnityBridge();

        assertNull(bridge.Load("missing"));
        assertFalse(bridge.Contains("missing"));
        // A null value is accepted and later loads as the empty string, which Contains still
        // reports as present.
        assertTrue(bridge.Save("name", null));
        assertTrue(bridge.Contains("name"));
        assertEquals("", bridge.Load("name"));
    }
}
