package com.soldelin.core.frontend.securedata.bridge;

/**
 * The calls that unity makes into the secure data storage.
 */
public interface ICoreSecureDataUnityBridge {

    boolean Save(String key, String value);

    String Load(String key);

    boolean Delete(String key);

    boolean Contains(String key);
}
