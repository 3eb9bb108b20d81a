/*
 * Gives Unity save, load, delete and contains calls on the encrypted preferences and never lets an
 * exception escape: each method catches it, logs the message and returns false or null. The public
 * constructor builds the whole chain from the current Unity activity, a SecurePreferences with a
 * BackupManager and a SecurePreferencesCrypto with a Base64Wrapper. The package-private
 * constructor takes a ready SecurePreferences instead. Both constructors install an AndroidLogger
 * as the shared logger.
 */
package com.soldelin.core.frontend.securedata.bridge;

import android.app.backup.BackupManager;

import com.soldelin.core.frontend.securedata.SecurePreferences;
import com.soldelin.core.frontend.securedata.SecurePreferencesCrypto;
import com.soldelin.core.frontend.securedata.log.AndroidLogger;
import com.soldelin.core.frontend.securedata.log.Logger;
import com.soldelin.core.frontend.securedata.log.LoggerTag;
import com.soldelin.core.frontend.securedata.utils.Base64Wrapper;
import com.unity3d.player.UnityPlayer;

/**
 * This class handles the save/load requests from unity.
 */
public class CoreSecureDataUnityBridge implements ICoreSecureDataUnityBridge{

    private final SecurePreferences securePreferences;

    /**
     * UnityPlayer.currentActivity is used as the Context, so it must be set before this runs.
     */
    public CoreSecureDataUnityBridge(){
        Logger.SetLogger(new AndroidLogger());
        this.securePreferences = new SecurePreferences(UnityPlayer.currentActivity,
                new BackupManager(UnityPlayer.currentActivity),
                new SecurePreferencesCrypto(UnityPlayer.currentActivity, new Base64Wrapper()));
    }

    CoreSecureDataUnityBridge(SecurePreferences securePreferences){
        this.securePreferences = securePreferences;
        Logger.SetLogger(new AndroidLogger());
    }

    @Override
    public boolean Save(String key, String value){
        boolean saved = false;
        try {
            securePreferences.save(key, value);
            saved = true;
        } catch (Exception e) {
            Logger.error(LoggerTag.Initialize, "CoreSecureDataUnityBridge:Save - Saving failed: " + e.getMessage());
        }
        return saved;
    }

    @Override
    public String Load(String key){
        // Null is returned both when the key has no entry and when loading fails, so the caller
        // cannot tell the two apart.
        String value = null;
        try {
            value = securePreferences.load(key);
        } catch (Exception e) {
            Logger.error(LoggerTag.Initialize, "CoreSecureDataUnityBridge:Load - Loading failed: " + e.getMessage());
        }
        return value;
    }

    @Override
    public boolean Delete(String key){
        // Delete does not check that the key existed, so true means only that the commit
        // succeeded.
        boolean deleted = false;
        try {
            securePreferences.delete(key);
            deleted = true;
        } catch (Exception e) {
            Logger.error(LoggerTag.Initialize, "CoreSecureDataUnityBridge:Delete - Deleting failed: " + e.getMessage());
        }
        return deleted;
    }

    @Override
    public boolean Contains(String key){
        // An exception also gives false, the same answer as a missing key.
        boolean contains = false;
        try {
            contains = securePreferences.contains(key);
        } catch (Exception e) {
            Logger.error(LoggerTag.Initialize, "CoreSecureDataUnityBridge:Contains - Contains failed: " + e.getMessage());
        }
        return contains;
    }
}
