/*
 * Sends a POST to game/version-check with a JSON body built from the Android Context, and parses a
 * 200 response into a VersionCheckResult. Like the other tasks, it supplies only the request and
 * the parsing, and JggApiTask runs it.
 */
package sdk.requests;

import android.content.Context;

import app.net.ApiHosts;
import app.net.PostRequestBuilder;

import com.bravivio.androidsdk.callbacks.ResultListener;
import com.bravivio.androidsdk.dataclasses.VersionCheckRequest;
import com.bravivio.androidsdk.dataclasses.VersionCheckResult;
import com.bravivio.androidsdk.networking.results.JGGError;

import com.google.gson.Gson;
import cz.msebera.android.httpclient.client.methods.CloseableHttpResponse;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;

import java.io.IOException;

public class VersionCheckTask extends JggApiTask<VersionCheckResult> {

  public final VersionCheckRequest versionCheckRequest;

  public VersionCheckTask(Context context, ResultListener<VersionCheckResult> successListener, ResultListener<JGGError> errorListener) {
    super(successListener, errorListener);
    // The Context is used only here, to build the request body; the task itself has no field for
    // it.
    this.versionCheckRequest = new VersionCheckRequest(context);
  }

  @Override
  public CloseableHttpResponse executeRequest(CloseableHttpClient client) throws IOException {
    Gson gson = new Gson();
    PostRequestBuilder postRequestBuilder = new PostRequestBuilder(ApiHosts.buildApiUrl("game/version-check"), gson.toJson(versionCheckRequest));
    // No auth token is attached; the request carries only the serialized body.
    return client.execute(ApiHosts.createApiTarget(), postRequestBuilder.buildRequest());
  }

  @Override
  public VersionCheckResult parseResponse(String jsonString) {
    // convert json string to object
    Gson gson = new Gson();
    // Called only on status 200; Gson exceptions from a malformed body are not caught.
    return gson.fromJson(jsonString, VersionCheckResult.class);
  }

}
