/*
 * Gives every SDK test the same starting point: a shared local HTTPS backend, a fresh Robolectric
 * activity and JGGSDK initialised for game-1 in production. Before each test it resets JGGSDK's
 * private statics through reflection and clears the manager's state, so taps, timers and rewards
 * of one test do not carry into the next. The helpers drive the main looper, read started
 * activities and finish WebViewActivity pages. login() chains these helpers into a full sign-in.
 */
package com.bravivio.androidsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bravivio.androidsdk.callbacks.ResultListener;
import com.bravivio.androidsdk.dataclasses.PaymentItem;
import com.bravivio.androidsdk.dataclasses.PurchaseRequest;
import com.bravivio.androidsdk.dataclasses.Session;
import com.bravivio.androidsdk.networking.results.JGGError;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.net.ApiHosts;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubserver.PageLoader;
import stubserver.StubBackend;
import zalrevan.ZalreVanManager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * A game's activity with the SDK started on it, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    static final String GAME = "game-1";
    /**
     * Tests edit this text with String.replace, so substrings such as
     * "customerType":1,"inApp":true must stay exactly as written; SignInJobsTest expects chatSleep
     * 600 from here.
     */
    static final String CONFIG = "{\"showSdkBtn\":{\"android\":true},\"isShow\":[1,1,1,1,1,1,1],"
            + "\"chatMessage\":0,\"noticeMessage\":0,\"chatSleep\":600,"
            + "\"customerService\":{\"customerType\":1,\"inApp\":true},"
            + "\"chatLinks\":{\"url\":\"https://chat.example/room\",\"inApp\":true},"
            + "\"apkDownload\":{\"url\":\"https://apk.example/game.apk\",\"inApp\":false},"
            + "\"noticeLinks\":{\"url\":\"https://notice.example/news\",\"inApp\":false}}";
    /**
     * Static, so one server serves the whole run; startSdk starts it on first use and afterwards
     * only resets its config and lowest version.
     */
    static StubBackend backend;
    Activity activity;
    /**
     * The manager is a process-wide singleton, so startSdk clears the fields tests depend on.
     */
    ZalreVanManager manager = ZalreVanManager.SingletonHolder.instance;

    /** Records what a listener was handed. */
    static class Box<T> implements ResultListener<T> {
        /**
         * volatile because callbacks can arrive on request threads while idleUntil reads on the
         * test thread; a later callback overwrites the earlier value.
         */
        volatile T value;

        @Override
        public void callback(T result) {
            value = result;
        }
    }

    @Before
    public void startSdk() throws Exception {
        if (backend == null) {
            backend = StubBackend.start();
        }
        backend.setGameConfig(GAME, CONFIG);
        // Both hosts point at the local backend, so API calls and the site pages such as login and
        // purchase confirmation reach it.
        ApiHosts.prodApiHost = backend.host();
        ApiHosts.prodSiteHost = backend.host();
        // JGGSDK keeps these in static fields, so without the reset a test would inherit the
        // initialised state, the last tap time and a pending reward.
        setStatic("initialized", false);
        setStatic("clickTimer", 0L);
        setStatic("rewardTransactionId", "");
        manager.shown = false;
        manager.actionListener = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A lowest version of 0 keeps the version check from asking for an update; SignInJobsTest
        // raises it to 1000.
        backend.setLowestVersion(activity.getPackageName(), 0);
        JGGSDK.init(GAME, "attr-1", Environment.PRODUCTION, activity);
    }

    static void setStatic(String name, Object value) throws Exception {
        // The lookup is by name on JGGSDK only, so a renamed field throws NoSuchFieldException;
        // the null target works because the fields are static.
        Field field = JGGSDK.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static Object getStatic(String name) throws Exception {
        Field field = JGGSDK.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    /** Runs the main looper until the condition holds; requests answer on other threads. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The deadline uses wall-clock time, not the looper's clock, so advance does not shorten
        // it; after 10 s the test fails.
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(5);
        }
        fail("timed out");
    }

    static void advance(long millis) {
        // idleFor moves the paused main looper's clock forward and runs everything scheduled up to
        // then, so minutes of timers pass at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static Intent nextStarted() {
        // getNextStartedActivity removes the intent it returns, so each started activity is seen
        // once and null means none is queued.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Intent awaitStarted() throws InterruptedException {
        // A one-element array holds the result because the lambda cannot assign a local variable.
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    /** Opens the WebViewActivity that the intent starts and lets its page run to its end. */
    static Activity finishPage(Intent intent) throws Exception {
        // setup runs create, start and resume before PageLoader reads the last URL the activity's
        // WebView was given.
        Activity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        PageLoader.loadPage(page);
        return page;
    }

    /** Signs in through the login page and waits until the first settings have been applied. */
    Session login() throws Exception {
        Box<Session> session = new Box<>();
        JGGSDK.login(session, new Box<JGGError>(), activity);
        finishPage(awaitStarted());
        // The page has returned by now, so a null session fails here at once instead of hanging in
        // the wait below.
        assertNotNull(session.value);
        idleUntil(() -> manager.actionListener != null);
        return session.value;
    }

    static PurchaseRequest request(String productId) {
        // Every request has the same callbackUrl and a single product, so only the product id
        // differs between tests.
        PurchaseRequest request = new PurchaseRequest();
        request.callbackUrl = "https://game.example/paid";
        request.products.add(new PaymentItem(productId, "Gems", 0.99, 1, "https://game.example/gem.png", "Gems"));
        return request;
    }
}
