/*
 * Holds a POST endpoint, a JSON body parsed once at construction and an optional auth token, and
 * turns them into an HttpPost whose entity is the body's JSON text in UTF-8.
 */
package app.net;

import android.util.Log;

import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class PostRequestBuilder {
    public final String endpoint;
    public final JSONObject body;
    public String authToken;

    public PostRequestBuilder(String endpoint, String jsonBody) {
        this.endpoint = endpoint;
        JSONObject refJSON;
        try {
            // Malformed JSON falls back to an empty object, so the request then sends {}.
            refJSON = new JSONObject(jsonBody);
        } catch (JSONException e) {
            refJSON = new JSONObject();
        }
        this.body = refJSON;
    }

    public HttpPost buildRequest() {
        HttpPost request = new HttpPost(endpoint);
        // The token is sent verbatim as the Authorization value; a null or empty token adds no
        // header.
        if (authToken != null && !authToken.isEmpty()) {
            request.addHeader("Authorization", authToken);
        }
        try {
            // UTF-8 is always available, so the catch is not expected to run; if it did, the
            // request would come back with no entity.
            request.setEntity(new ByteArrayEntity(body.toString().getBytes("UTF-8"), null));
        } catch (UnsupportedEncodingException e) {
            Log.e("PostRequestBuilder", e.getMessage(), e);
        }
        return request;
    }
}
