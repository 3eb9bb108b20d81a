/*
 * Checks that CoreLogger forwards each level, under both its lower-case and capitalised method
 * names, to the Unity listener named in SetListener as a Native_CoreLogger_<Level> call whose
 * payload is JSON with unityEnumType, tag and message. System.out is swapped for a buffer around
 * each test, and SetListener's own Verbose confirmation is part of what the tests compare.
 */
package com.soldelin.core.corelogger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertArrayEquals;

/**
 * The Unity stand-in prints each UnitySendMessage call as "gameObject methodName message".
 */
public class CoreLoggerTest {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream systemOut;

    @Before
    public void captureUnityMessages() {
        systemOut = System.out;
        // Autoflush pushes each printed line into the buffer at once, so messages() sees
        // everything printed so far.
        System.setOut(new PrintStream(out, true));
    }

    @After
    public void restore() {
        System.setOut(systemOut);
    }

    private String[] messages() {
        // trim drops the final line break so split yields no empty last entry; \R matches \n and
        // \r\n alike.
        return out.toString().trim().split("\\R");
    }

    @Test
    public void everyLevelReachesTheListener() {
        // The listener is held by CoreLogger across tests, so each test sets its own first rather
        // than relying on test order.
        CoreLogger.SetListener("Game/Logger");
        // Discards the confirmation that SetListener just sent, leaving only the ten level calls.
        out.reset();

        CoreLogger.verbose("A", "T", "v");
        CoreLogger.log("A", "T", "l");
        CoreLogger.info("A", "T", "i");
        CoreLogger.warning("A", "T", "w");
        CoreLogger.error("A", "T", "e");
        CoreLogger.Verbose("A", "T", "V");
        CoreLogger.Log("A", "T", "L");
        CoreLogger.Info("A", "T", "I");
        CoreLogger.Warning("A", "T", "W");
        CoreLogger.Error("A", "T", "E");

        // The leading space separates the method name from the payload in each printed line.
        String json = " {\"unityEnumType\":\"A\",\"tag\":\"T\",\"message\":\"";
        assertArrayEquals(new String[] {
                "Game/Logger Native_CoreLogger_Verbose" + json + "v\"}",
                "Game/Logger Native_CoreLogger_Log" + json + "l\"}",
                "Game/Logger Native_CoreLogger_Info" + json + "i\"}",
                "Game/Logger Native_CoreLogger_Warning" + json + "w\"}",
                "Game/Logger Native_CoreLogger_Error" + json + "e\"}",
                "Game/Logger Native_CoreLogger_Verbose" + json + "V\"}",
                "Game/Logger Native_CoreLogger_Log" + json + "L\"}",
                "Game/Logger Native_CoreLogger_Info" + json + "I\"}",
                "Game/Logger Native_CoreLogger_Warning" + json + "W\"}",
                "Game/Logger Native_CoreLogger_Error" + json + "E\"}"
        }, messages());
    }

    @Test
    public void setListenerConfirmsToTheNewListenerWithEscapedJson() {
        CoreLogger.SetListener("First");
        CoreLogger.SetListener("Second");
        // The input's quotes must come out escaped as \" inside the JSON message.
        CoreLogger.info("Type", "Tag", "say \"hi\"");

        assertArrayEquals(new String[] {
                "First Native_CoreLogger_Verbose {\"unityEnumType\":\"Com.Soldelin.Core.Frontend.Logger.CoreLoggerTags\",\"tag\":\"CoreLogger_Native\",\"message\":\"CoreLogger Native set.\"}",
                "Second Native_CoreLogger_Verbose {\"unityEnumType\":\"Com.Soldelin.Core.Frontend.Logger.CoreLoggerTags\",\"tag\":\"CoreLogger_Native\",\"message\":\"CoreLogger Native set.\"}",
                "Second Native_CoreLogger_Info {\"unityEnumType\":\"Type\",\"tag\":\"Tag\",\"message\":\"say \\\"hi\\\"\"}"
        }, messages());
    }
}
