/*
 * Gives the device manufacturer from Build.MANUFACTURER, read anew on each call.
 */
package com.soldelin.core.frontend.notifications.wrapper;

import android.os.Build;

public class BuildInfo
{
    public String getManufacturer()
    {
        return Build.MANUFACTURER;
    }
}
