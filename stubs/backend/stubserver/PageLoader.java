// Stand-in for the phone's WebView engine, for the tests and the example: Robolectric's WebView loads no page.
package stubserver;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.robolectric.shadows.ShadowWebView;

import static org.robolectric.Shadows.shadowOf;

public final class PageLoader {
    private PageLoader() {
    }

    /**
     * Requests the page that the activity's WebView was told to load and hands the URL that the
     * page sends it on to (a jggsdk: URL from the stand-in) to the WebView's client, as a WebView
     * does. Returns that URL.
     */
    public static String loadPage(Activity activity) throws IOException {
        WebView webView = findWebView(activity.getWindow().getDecorView());
        ShadowWebView shadow = shadowOf(webView);
        HttpURLConnection connection = (HttpURLConnection) new URL(shadow.getLastLoadedUrl()).openConnection();
        connection.setInstanceFollowRedirects(false);
        int status = connection.getResponseCode();
        String location = connection.getHeaderField("Location");
        connection.disconnect();
        if (location == null) {
            throw new IOException("status " + status + " for " + shadow.getLastLoadedUrl());
        }
        shadow.getWebViewClient().shouldOverrideUrlLoading(webView, location);
        return location;
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
