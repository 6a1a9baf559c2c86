/*
 * Checks sign-in and the calls around it. login opens the login page, caches the returned session
 * and starts the SDK's periodic work. init picks the host of the chosen environment, and an
 * outdated game is sent to its update page. logout stops the timers and forgets the session. The
 * three check calls hand their results or server errors to their listeners.
 */
package com.bravivio.androidsdk;

import android.content.Intent;

import com.bravivio.androidsdk.dataclasses.GetSdkConfigsResult;
import com.bravivio.androidsdk.dataclasses.KeepOnlineStatusResult;
import com.bravivio.androidsdk.dataclasses.Session;
import com.bravivio.androidsdk.dataclasses.VersionCheckResult;
import com.bravivio.androidsdk.networking.results.JGGError;

import app.net.ApiHosts;
import org.junit.Test;
import util.PrefsUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SignInJobsTest extends SdkTestBase {
    @Test
    public void loginOpensTheSignInPageCachesTheSessionAndStartsTheChecks() throws Exception {
        Box<Session> session = new Box<>();
        JGGSDK.login(session, new Box<JGGError>(), activity);
        Intent page = awaitStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // With no session cached yet, the address carries only gameId and attributionId; the page
        // activity is finishing once it has handed back the session.
        assertEquals("https://" + backend.host() + "/login/?gameId=game-1&attributionId=attr-1", page.getStringExtra("uri"));
        assertTrue(finishPage(page).isFinishing());

        String token = session.value.accessToken;
        assertEquals(token, PrefsUtil.getSession(activity).accessToken);
        idleUntil(() -> JGGSDK.isShowFloatBall());
        // 280 s of looper time is enough for a keep-online-status request to reach the backend, as
        // lastRequestPath shows.
        advance(280_000);
        idleUntil(() -> "/game/keep-online-status".equals(backend.lastRequestPath()));

        // The second login appends the cached token, and the backend hands the same live token
        // back.
        JGGSDK.login(new Box<Session>(), new Box<JGGError>(), activity);
        assertTrue(awaitStarted().getStringExtra("uri").endsWith("&accessToken=" + token));
    }

    @Test
    public void initSendsRequestsToTheChosenEnvironment() throws Exception {
        setStatic("initialized", false);
        // Only the sandbox host reaches the backend while production points at port 1, so a
        // checkVersion without error shows SANDBOX chose the host; waiting for either listener
        // keeps a failure from running into the timeout.
        ApiHosts.sandboxApiHost = backend.host();
        ApiHosts.prodApiHost = "localhost:1";
        JGGSDK.init(GAME, "attr-1", Environment.SANDBOX, activity);
        Box<VersionCheckResult> version = new Box<>();
        Box<JGGError> error = new Box<>();
        JGGSDK.checkVersion(activity, version, error);
        idleUntil(() -> version.value != null || error.value != null);
        assertNull(error.value);
    }

    @Test
    public void loginOpensTheUpdateWhenTheGameIsTooOld() throws Exception {
        // With the lowest version at 1000 the backend reports requireUpdate, so login opens the
        // update address outside the app and finishes the game's activity instead of showing the
        // login page.
        backend.setLowestVersion(activity.getPackageName(), 1000);
        JGGSDK.login(new Box<Session>(), new Box<JGGError>(), activity);
        Intent update = awaitStarted();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals("https://" + backend.host() + "/update/" + activity.getPackageName(), update.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logoutStopsTheTimersAndClearsTheSession() throws Exception {
        login();
        JGGSDK.logout(activity);
        assertNull(PrefsUtil.getSession(activity));
        String before = backend.lastRequestPath();
        // 600 s of looper time plus 300 ms of real time for any request thread pass without a new
        // request reaching the backend, so no timer survived logout.
        advance(600_000);
        Thread.sleep(300);
        assertEquals(before, backend.lastRequestPath());
    }

    @Test
    public void checksAnswerTheirListeners() throws Exception {
        String token = login().accessToken;
        Box<VersionCheckResult> version = new Box<>();
        JGGSDK.checkVersion(activity, version, new Box<JGGError>());
        Box<KeepOnlineStatusResult> online = new Box<>();
        JGGSDK.keepOnlineStatus(token, online, new Box<JGGError>());
        Box<GetSdkConfigsResult> configs = new Box<>();
        JGGSDK.getSdkConfigs(token, configs, new Box<JGGError>());
        idleUntil(() -> version.value != null && online.value != null && configs.value != null);
        // requireUpdate is false because the lowest version is 0, and chatSleep 600 comes from
        // CONFIG.
        assertFalse(version.value.requireUpdate);
        assertTrue(online.value.online);
        assertEquals(600, configs.value.chatSleep);
        assertEquals("1.1.5", JGGSDK.getVersionCode());
    }

    @Test
    public void checksHandServerErrorsToTheErrorListener() throws Exception {
        String token = login().accessToken;
        Box<JGGError> offline = new Box<>();
        // "not-issued" was never handed out by the login page, so keep-online-status gives 401;
        // the changed gameId makes getSdkConfigs ask for a game without config, giving 404.
        JGGSDK.keepOnlineStatus("not-issued", new Box<KeepOnlineStatusResult>(), offline);
        Box<JGGError> unknownGame = new Box<>();
        JGGSDK.gameId = "no-such-game";
        JGGSDK.getSdkConfigs(token, new Box<GetSdkConfigsResult>(), unknownGame);
        idleUntil(() -> offline.value != null && unknownGame.value != null);
        assertEquals(401, offline.value.statusCode);
        assertEquals(404, unknownGame.value.statusCode);
    }
}
