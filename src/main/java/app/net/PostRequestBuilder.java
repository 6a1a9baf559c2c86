package app.net;

import android.util.Log;

import b.a.a.a.h0.n.g_2;
import b.a.a.a.m0.d_2;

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
        // Malformed JSON leaves body as an empty object, so a request can still be built.
        try {
            refJSON = new JSONObject(jsonBody);
        } catch (JSONException e) {
            refJSON = new JSONObject();
        }
        this.body = refJSON;
    }

    public g_2 buildRequest() {
        g_2 request = new g_2(endpoint);
        // The token is passed only when it is non-null and non-empty.
        if (authToken != null && !authToken.isEmpty()) {
            request.b("Authorization", authToken);
        }
        try {
            // UTF-8 is always available, so the catch is not expected to run; if it did, the
            // request would come back with h unset.
            d_2 entity = new d_2(body.toString().getBytes("UTF-8"), null);
            request.h = entity;
        } catch (UnsupportedEncodingException e) {
            Log.e("PostRequestBuilder", e.getMessage(), e);
        }
        return request;
    }
}
