/*
 * Checks PaymentWebViewClient's URL rules on a plain activity. A jggsdk: URL hands its text to the
 * listener and finishes the page. Downloads and non-web schemes open outside the app, while
 * ordinary web links load in the WebView.
 */
package com.bravivio.androidsdk;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import purchaseflow.PaymentWebViewClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class WebPageRulesTest extends SdkTestBase {
    private final Activity page = Robolectric.buildActivity(Activity.class).setup().get();
    private final Box<String> text = new Box<>();
    private final PaymentWebViewClient client = new PaymentWebViewClient(page, text);

    @Test
    public void aJggsdkUrlHandsOnItsTextAndClosesThePage() {
        // The text after "jggsdk:" is passed on unchanged; true means the WebView does not load
        // the URL itself.
        assertTrue(client.shouldOverrideUrlLoading(null, "jggsdk:{\"status\":\"Paid\"}"));
        assertEquals("{\"status\":\"Paid\"}", text.value);
        assertTrue(page.isFinishing());
    }

    @Test
    public void downloadsAndOtherSchemesOpenOutsideAndWebLinksStay() {
        assertTrue(client.shouldOverrideUrlLoading(null, "https://cdn.example/game.apk"));
        Intent download = nextStarted();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://cdn.example/game.apk", download.getDataString());

        assertTrue(client.shouldOverrideUrlLoading(null, "intent://pay#Intent;scheme=wallet;component=com.wallet/.Pay;end"));
        Intent other = nextStarted();
        assertEquals("wallet://pay", other.getDataString());
        assertNull(other.getComponent());
        assertTrue(other.hasCategory(Intent.CATEGORY_BROWSABLE));

        // A malformed intent URI and a plain https page both return false, start nothing and leave
        // the page open.
        assertFalse(client.shouldOverrideUrlLoading(null, "intent:#Intent;X.bad=1;end"));
        assertFalse(client.shouldOverrideUrlLoading(null, "https://pay.example/page"));
        assertNull(nextStarted());
        assertFalse(page.isFinishing());
    }
}
