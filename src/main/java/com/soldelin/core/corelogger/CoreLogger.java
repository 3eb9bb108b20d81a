/*
 * Forwards log messages from Java to a Unity-side receiver, one receiver method per level:
 * verbose, log, info, warning and error. Each call packs the type, tag and message into a small
 * JSON object and sends it with UnityPlayer.UnitySendMessage to the GameObject named in
 * UnityListener. The capitalised methods are deprecated aliases that delegate unchanged to the
 * lower-case ones. All state is static, so SetListener changes the target for every later call
 * from any caller.
 */
package com.soldelin.core.corelogger;

import com.google.gson.JsonObject;
import com.unity3d.player.UnityPlayer;

public class CoreLogger
{
	/**
	 * Name of the Unity GameObject that receives every message; it starts at this default and is
	 * replaced only by SetListener.
	 */
	private static String UnityListener = "(singleton) Modularity/LoggerNativeModule";

	/**
	 * Method names invoked on the Unity receiver, one per level, so the receiver must define a
	 * method with each of these names.
	 */
	private static final String Verbose = "Native_CoreLogger_Verbose";
	private static final String Log = "Native_CoreLogger_Log";
	private static final String Info = "Native_CoreLogger_Info";
	private static final String Warning = "Native_CoreLogger_Warning";
	private static final String Error = "Native_CoreLogger_Error";

	/**
	 * JSON keys the Unity receiver reads; renaming any of them breaks parsing on the Unity side.
	 */
	private static final String UnityEnumTypePropertyName = "unityEnumType";
	private static final String TagPropertyName = "tag";
	private static final String MessagePropertyName = "message";
	
	/**
	 * Stores the new target first and then sends a verbose message, so that confirmation reaches
	 * the new listener rather than the old one.
	 */
	public static void SetListener(String unityListener) {
		UnityListener = unityListener;
		verbose("Com.Soldelin.Core.Frontend.Logger.CoreLoggerTags", "CoreLogger_Native", "CoreLogger Native set.");
	}

	/**
	 * For example, verbose("T", "Net", "hi") sends
	 * {"unityEnumType":"T","tag":"Net","message":"hi"} to the method Native_CoreLogger_Verbose on
	 * the current listener.
	 */
	public static void verbose(String type, String tag, String message)
	{
		final String jsonString = createJsonStringFromEnumTypeTagAndMessage(type, tag, message);
		UnityPlayer.UnitySendMessage(UnityListener, Verbose, jsonString);
	}

	public static void log(String type, String tag, String message)
	{
		final String jsonString = createJsonStringFromEnumTypeTagAndMessage(type, tag, message);
		UnityPlayer.UnitySendMessage(UnityListener, Log, jsonString);
	}

	public static void info(String type, String tag, String message)
	{
		final String jsonString = createJsonStringFromEnumTypeTagAndMessage(type, tag, message);
		UnityPlayer.UnitySendMessage(UnityListener, Info, jsonString);
	}

	public static void warning(String type, String tag, String message)
	{
		final String jsonString = createJsonStringFromEnumTypeTagAndMessage(type, tag, message);
		UnityPlayer.UnitySendMessage(UnityListener, Warning, jsonString);
	}

	public static void error(String type, String tag, String message)
	{
		final String jsonString = createJsonStringFromEnumTypeTagAndMessage(type, tag, message);
		UnityPlayer.UnitySendMessage(UnityListener, Error, jsonString);
	}

	/**@deprecated Use {@link #verbose(String, String, String)} instead*/
	@Deprecated
	public static void Verbose(String type, String tag, String message)
	{
		verbose(type, tag, message);
	}

	/**@deprecated Use {@link #log(String, String, String)} instead*/
	@Deprecated
	public static void Log(String type, String tag, String message)
	{
		log(type, tag, message);
	}

	/**@deprecated Use {@link #info(String, String, String)} instead*/
	@Deprecated
	public static void Info(String type, String tag, String message)
	{
		info(type, tag, message);
	}

	/**@deprecated Use {@link #warning(String, String, String)} instead*/
	@Deprecated
	public static void Warning(String type, String tag, String message)
	{
		warning(type, tag, message);
	}

	/**@deprecated Use {@link #error(String, String, String)} instead*/
	@Deprecated
	public static void Error(String type, String tag, String message)
	{
		error(type, tag, message);
	}

	/**
	 * Builds the payload in insertion order (type, tag, message), because Gson's JsonObject keeps
	 * the order in which properties were added.
	 */
	private static String createJsonStringFromEnumTypeTagAndMessage(String type, String tag, String message)
	{
		final JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty(UnityEnumTypePropertyName, type);
		jsonObject.addProperty(TagPropertyName, tag);
		jsonObject.addProperty(MessagePropertyName, message);

		return jsonObject.toString();
	}
}
