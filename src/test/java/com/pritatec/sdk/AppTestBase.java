/*
 * A shared Robolectric base for app tests. Before each test it clears the Config singleton by
 * reflection and makes sure the stub HTTP server is serving src/test/resources/config. launch
 * starts the app through AppStart and registers a Recorder, and run fires an event and idles until
 * its Boolean answer comes back. After each test the activity is driven to destroy, MiliControl
 * gets onDestroy and Config is cleared again. The server is stopped once the class is done.
 */
package com.pritatec.sdk;

import android.app.Activity;
import android.content.Context;

import com.pritatec.sdk.control.BaseHandler;
import com.pritatec.sdk.control.Config;
import com.pritatec.sdk.open.control.OptionChannel;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import start.AppStart;

/**
 * Runs the app against the stub server serving the test config; each test starts from a fresh
 * MiliControl and Config.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static, so one server serves all the tests of a class. null means stopped; StopServer sets
     * it and startServer checks it.
     */
    private static HttpServer server;
    protected final Context app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new test instance for each test, so every test starts with an empty recorder.
     */
    protected final Recorder recorder = new Recorder();
    protected ActivityController<? extends Activity> main;
    protected Activity activity;

    /**
     * Records what reaches a handler.
     */
    public static class Recorder extends BaseHandler {
        /**
         * Each entry is one line such as "trace id value"; tests compare whole lists, so order
         * counts.
         */
        public final List<String> calls = new ArrayList<>();

        @Override
        public void onResume() {
            calls.add("resume");
        }

        @Override
        public void onPause() {
            calls.add("pause");
        }

        @Override
        public void eventTraceCustom(String eventId, String value) {
            calls.add("trace " + eventId + " " + value);
        }

        @Override
        public void eventTraceLevelStart(String level, String extend) {
            calls.add("levelstart " + level + " " + extend);
        }

        @Override
        public void eventTraceLevelEnd(String level, String extend) {
            calls.add("levelend " + level + " " + extend);
        }

        @Override
        public void eventTraceLevelFail(String level, String extend) {
            calls.add("levelfail " + level + " " + extend);
        }

        @Override
        public void eventTracePlayerLevel(String playerId, String levelName) {
            calls.add("playerlevel " + playerId + " " + levelName);
        }
    }

    @Before
    public void startServer() throws Exception {
        // Clearing the singleton makes the next Config.GetInstance load again instead of reusing
        // the last test's config.
        SetConfig(null);
        // Started lazily; after a test calls StopServer, the next test's setup starts a new
        // server.
        if (server == null) {
            server = AppStart.StartServer(new File("src/test/resources/config"));
        }
    }

    /**
     * Tests call this to make requests fail.
     */
    protected static void StopServer() {
        server.stop(0);
        server = null;
    }

    /**
     * Starts the app from its launcher and registers the recorder beside its handlers.
     */
    protected void launch() {
        main = AppStart.Launch();
        activity = main.get();
        // Registered for channel juhe only.
        MiliControl.GetInstance(activity).register(recorder, OptionChannel.juhe);
    }

    /**
     * Runs an event with the data "data" and answers its result.
     */
    protected boolean run(String id) {
        // A one-element array lets the lambda store the answer; null means the event has not
        // answered yet.
        Boolean[] result = new Boolean[1];
        MiliControl.GetInstance(activity).event(id, value -> result[0] = value, "data");
        // run returns only once the event has answered.
        AppStart.IdleUntil(() -> result[0] != null);
        return result[0];
    }

    @After
    public void close() throws Exception {
        if (main != null) {
            // Takes the activity through pause, stop and destroy, so handlers see the end of its
            // lifecycle.
            main.pause().stop().destroy();
        }
        // Called on the application context once the activity has been destroyed.
        MiliControl.GetInstance(app).onDestroy();
        SetConfig(null);
    }

    @AfterClass
    public static void closeServer() {
        if (server != null) {
            StopServer();
        }
    }

    /**
     * Writes Config's private static mInstance through reflection; null makes the next lookup load
     * again.
     */
    private static void SetConfig(Config config) throws Exception {
        Field field = Config.class.getDeclaredField("mInstance");
        field.setAccessible(true);
        field.set(null, config);
    }
}
