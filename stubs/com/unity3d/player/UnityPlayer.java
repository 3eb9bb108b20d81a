/*
 * Stand-in for Unity's UnityPlayer, which the game brings at run time. It holds only the members
 * that this project uses, and prints each message that the game would receive.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer
{
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String methodName, String message)
    {
        System.out.println(gameObject + " " + methodName + " " + message);
    }
}
