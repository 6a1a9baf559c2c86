/*
 * Routes navigation inside a payment WebView in three ways. A URL with the jggsdk: prefix ends the
 * flow: the rest of the URL goes to the optional result listener as a status, and the hosting
 * activity finishes. URLs that look like downloads or new-window links, and non-http/ftp URLs that
 * parse as intent URIs with an app to handle them, are opened outside the WebView. Anything else
 * goes to the default WebViewClient handling.
 */
package purchaseflow;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bravivio.androidsdk.callbacks.ResultListener;

import java.net.URISyntaxException;

public class PaymentWebViewClient extends WebViewClient {
    public Activity activity;
    public ResultListener<String> resultListener;

    public PaymentWebViewClient(Activity activity, ResultListener<String> resultListener) {
        this.activity = activity;
        this.resultListener = resultListener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Log.d("JGGWebViewClient", url);
        if (url.startsWith("jggsdk:")) {
            // For example, "jggsdk:done" yields the status "done". The listener may be null, but
            // the activity finishes either way.
            String status = url.substring("jggsdk:".length());
            Log.d("JGGWebViewClient", status);
            if (resultListener != null) resultListener.callback(status);
            activity.finish();
            // Returning true tells the WebView not to load this URL itself.
            return true;
        } else if (url.contains("download") || url.contains(".apk")
                || url.contains("_blank") || url.contains("newwindow")) {
            //Suppose it's a down load/open in browser link
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            activity.startActivity(intent);
            Log.d("JGGWebViewClient", url);
            return true;
        }
        boolean isOtherBrowser = false;
        if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")) {
            try {
                // Parses custom-scheme links such as intent: URIs into an Intent. Adding BROWSABLE
                // and clearing component and selector limits the launch to apps that accept
                // browsable links, not a component named inside the URI.
                Intent intent = Intent.parseUri(url,
                        Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                // 重新判断是否有没有应用
                activity.startActivity(intent);
                isOtherBrowser = true;
            } catch (URISyntaxException ex) {
                // A parse failure or a missing handler leaves the flag false, so the URL falls
                // through to the default handling.
                isOtherBrowser = false;
            } catch (ActivityNotFoundException e) {
                isOtherBrowser = false;
            }
        }
        if (isOtherBrowser)
            return true;
        // The default implementation returns false, which lets the WebView load the URL.
        return super.shouldOverrideUrlLoading(webView, url);
    }
}
