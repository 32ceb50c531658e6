/*
 * Tests how an event's options are picked and run. It covers skipping by the device's region,
 * enable patterns counted by call, depend on the previous result, delay, redirect and hover,
 * traces to every handler, the answers of exit, rater and pay, a daily limit around midnight, and
 * visibility. Most tests launch the app, run events and compare the recorder's calls with the
 * expected list.
 */
package com.pritatec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import start.AppStart;

public class EventTest extends AppTestBase {

    /**
     * With the server up, "located" runs only its "there" option. After Guda is set up again with
     * the server stopped, no region is known, so the check falls back to its default and both
     * options run in order.
     */
    @Test
    public void locationOfTheDeviceSkipsItsOptions() {
        launch();
        run("located");
        assertEquals(Collections.singletonList("trace there data"), recorder.calls);

        StopServer();
        boolean[] done = new boolean[1];
        // init replaces the stored answer. With the server stopped the request fails and no answer
        // is kept.
        GudaControl.GetInstance(activity).init(() -> done[0] = true);
        AppStart.IdleUntil(() -> done[0]);
        recorder.calls.clear();
        run("located");
        assertEquals(Arrays.asList("trace here data", "trace there data"), recorder.calls);
    }

    @Test
    public void enablePatternCyclesByCallCount() {
        launch();
        run("every_other");
        run("every_other");
        run("every_other");
        assertEquals(Arrays.asList("trace every_other data", "trace every_other data"), recorder.calls);
    }

    @Test
    public void dependRunsOnlyOnTheMatchingPreviousResult() {
        launch();
        // Only the option whose depend matches the previous result runs, here on-no.
        assertTrue(run("depending"));
        assertEquals(Collections.singletonList("trace on-no data"), recorder.calls);
    }

    @Test
    public void delayWaitsBeforeTheOption() {
        launch();
        // Fired without a callback, and the main looper clock is moved by hand.
        MiliControl.GetInstance(activity).event("delayed", "data");
        // At 900 ms the option has not run. Another 100 ms brings the wait to 1000 ms, and then it
        // has.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(Collections.emptyList(), recorder.calls);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Collections.singletonList("trace delayed data"), recorder.calls);
    }

    @Test
    public void redirectAnswersFromAnotherEventAndHoverGoesOn() {
        launch();
        // redirecting answers true with net_only's trace. hovering runs net_only and then goes on
        // to its own next option.
        assertTrue(run("redirecting"));
        assertEquals(Collections.singletonList("trace net_only data"), recorder.calls);
        recorder.calls.clear();
        assertTrue(run("hovering"));
        assertEquals(Arrays.asList("trace net_only data", "trace after-hover data"), recorder.calls);
    }

    @Test
    public void tracesReachEveryHandler() {
        launch();
        // An event with no options still answers true and traces its own id.
        assertTrue(run("no_options"));
        assertTrue(run("traces"));
        assertEquals(Arrays.asList("trace no_options data", "trace custom data", "levelstart traces data",
                "levelend end data", "levelfail traces data", "playerlevel traces data"), recorder.calls);
    }

    @Test
    public void exitAndRaterAnswerAndPayAnswersUnpaid() {
        launch();
        assertTrue(run("exit"));
        assertTrue(run("rater"));
        assertFalse(run("pay"));
    }

    @Test
    public void dailyLimitRefusesAtTheLimitAndResetsAfterMidnight() {
        launch();
        assertTrue(run("lives_check"));
        run("lives_count");
        assertTrue(run("lives_check"));
        run("lives_count");
        assertFalse(run("lives_check"));
        // The server clock is set to 1000 ms after the next midnight.
        Utils.SetServerMillisTime(Utils.GetMidnight24MillisTime(System.currentTimeMillis()) + 1000);
        try {
            assertTrue(run("lives_check"));
        } finally {
            // Restored in finally, so a failed assertion does not leave the moved clock for later
            // tests.
            Utils.SetServerMillisTime(System.currentTimeMillis());
        }
    }

    @Test
    public void onlyAnEventConfiguredInvisibleIsHidden() {
        launch();
        MiliControl control = MiliControl.GetInstance(activity);
        assertFalse(control.isVisible("hidden"));
        assertTrue(control.isVisible("banner"));
        assertTrue(control.isVisible("no_such_event"));
    }
}
