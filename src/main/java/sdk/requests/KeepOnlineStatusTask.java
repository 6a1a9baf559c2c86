/*
 * Sends a POST to game/keep-online-status with the session token in a JSON body, and turns a 200
 * response into a KeepOnlineStatusResult. The request object is built once, in the constructor,
 * and serialized each time executeRequest runs.
 */
package sdk.requests;

import app.net.ApiHosts;
import app.net.PostRequestBuilder;

import com.bravivio.androidsdk.callbacks.ResultListener;
import com.bravivio.androidsdk.dataclasses.KeepOnlineStatusRequest;
import com.bravivio.androidsdk.dataclasses.KeepOnlineStatusResult;
import com.bravivio.androidsdk.networking.results.JGGError;

import com.google.gson.Gson;
import cz.msebera.android.httpclient.client.methods.CloseableHttpResponse;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;

import java.io.IOException;

public class KeepOnlineStatusTask extends JggApiTask<KeepOnlineStatusResult> {

  public final KeepOnlineStatusRequest keepOnlineRequest;

  public KeepOnlineStatusTask(String sessionToken, ResultListener<KeepOnlineStatusResult> successListener, ResultListener<JGGError> errorListener) {
    super(successListener, errorListener);
    // The session token is wrapped here, so it is fixed when the task is created.
    this.keepOnlineRequest = new KeepOnlineStatusRequest(sessionToken);
  }

  @Override
  public CloseableHttpResponse executeRequest(CloseableHttpClient client) throws IOException {
    Gson gson = new Gson();
    // No auth token is set on the builder; the session token travels only in the body.
    PostRequestBuilder postRequestBuilder = new PostRequestBuilder(ApiHosts.buildApiUrl("game/keep-online-status"), gson.toJson(keepOnlineRequest));
    return client.execute(ApiHosts.createApiTarget(), postRequestBuilder.buildRequest());
  }

  @Override
  public KeepOnlineStatusResult parseResponse(String jsonString) {
    Gson gson = new Gson();
    return gson.fromJson(jsonString, KeepOnlineStatusResult.class);
  }
}
