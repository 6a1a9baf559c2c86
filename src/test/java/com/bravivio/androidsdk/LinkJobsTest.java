/*
 * Checks how JGGSDK opens web links. In-app links start WebViewActivity with the address in the
 * "uri" extra, and outside links start an ACTION_VIEW intent. Customer support follows the
 * customerService settings the backend returns. Each check reads started activities through
 * nextStarted, which removes one queued intent per call.
 */
package com.bravivio.androidsdk;

import android.content.Intent;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class LinkJobsTest extends SdkTestBase {
    @Test
    public void linksOpenInTheAppOrOutside() {
        JGGSDK.openLinkInApp("https://news.example/today");
        Intent inApp = nextStarted();
        assertEquals(WebViewActivity.class.getName(), inApp.getComponent().getClassName());
        assertEquals("https://news.example/today", inApp.getStringExtra("uri"));

        JGGSDK.openLinkOutApp("https://news.example/today");
        Intent outside = nextStarted();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://news.example/today", outside.getDataString());
    }

    @Test
    public void linksNeedAnActivityAndAUri() {
        // An empty or null address, or a null JGGSDK.mActivity, starts nothing; the single null
        // check at the end covers all four calls because nothing was queued.
        JGGSDK.openLinkInApp("");
        JGGSDK.openLinkOutApp(null);
        JGGSDK.mActivity = null;
        JGGSDK.openLinkInApp("https://news.example/today");
        JGGSDK.openLinkOutApp("https://news.example/today");
        assertNull(nextStarted());
    }

    @Test
    public void customerSupportOpensWhereTheSettingsSay() throws Exception {
        String token = login().accessToken;
        JGGSDK.showCustomerSupport(activity);
        assertEquals("https://" + backend.host() + "/game-support/?gameId=game-1&accessToken=" + token,
                nextStarted().getStringExtra("uri"));

        // The changed settings reach the SDK only through a later settings fetch: clearing
        // actionListener and moving the looper clock 600 s lets idleUntil wait for that fetch to
        // set the listener again, before showCustomerSupport2 is called.
        backend.setGameConfig(GAME, CONFIG.replace("\"customerType\":1,\"inApp\":true", "\"customerType\":2,\"inApp\":false"));
        manager.actionListener = null;
        advance(600_000);
        idleUntil(() -> manager.actionListener != null);
        JGGSDK.showCustomerSupport2(activity);
        Intent outside = nextStarted();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://" + backend.host() + "/game-support2/?gameId=game-1&accessToken=" + token, outside.getDataString());
    }
}
