/*
 * Runs GameActivity end to end under Robolectric against StubBackend, with ApiHosts' production
 * API and site hosts pointed at the backend. A polling loop idles the main looper and takes each
 * started activity. When that activity is a WebViewActivity, the loop builds it from its intent
 * and hands it to PageLoader.loadPage. The loop stops once finished() sees a "verified" or
 * error-level entry under GameActivity.TAG, or after 60 seconds. The backend is stopped either
 * way, then the log is printed.
 */
package com.example.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.bravivio.androidsdk.WebViewActivity;

import app.net.ApiHosts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import stubserver.PageLoader;
import stubserver.StubBackend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the example game on Robolectric, the phone's stand-in, against the stand-in backend, doing
 * the WebView's part for each page the SDK opens, and prints the game's log.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRunner {
    @Test
    public void runExampleGame() throws Exception {
        StubBackend backend = StubBackend.start();
        try {
            // Set before setup(), which runs GameActivity.onCreate and with it the SDK's first
            // calls.
            ApiHosts.prodApiHost = backend.host();
            ApiHosts.prodSiteHost = backend.host();
            Robolectric.buildActivity(GameActivity.class).setup();
            ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
            long deadline = System.currentTimeMillis() + 60_000;
            while (!finished() && System.currentTimeMillis() < deadline) {
                // Runs the main thread's pending work first, so an activity that work starts is
                // seen by getNextStartedActivity in the same pass.
                shadowOf(Looper.getMainLooper()).idle();
                Intent started = application.getNextStartedActivity();
                if (started != null && started.getComponent() != null
                        && started.getComponent().getClassName().equals(WebViewActivity.class.getName())) {
                    Activity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
                    PageLoader.loadPage(page);
                }
                // The short pause lets work on other threads progress between passes.
                Thread.sleep(10);
            }
        } finally {
            backend.stop();
        }
        System.out.println("---- the example game's log ----");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(GameActivity.TAG)) {
            System.out.println(item.msg);
        }
        // The loop may also have ended on an error or at the deadline; only a line starting with
        // "verified" passes.
        assertTrue("the game verified its purchase", ShadowLog.getLogsForTag(GameActivity.TAG).stream()
                .anyMatch(item -> item.msg.startsWith("verified")));
    }

    private static boolean finished() {
        return ShadowLog.getLogsForTag(GameActivity.TAG).stream()
                .anyMatch(item -> item.msg.startsWith("verified") || item.type == Log.ERROR);
    }
}
