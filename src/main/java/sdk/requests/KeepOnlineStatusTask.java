package sdk.requests;

import a.e_2;
import app.net.ApiHosts;
import app.net.PostRequestBuilder;
import b.a.a.a.o0.g.l_2;
import b.a.a.a.o0.k.c_2;

import com.bravivio.androidsdk.callbacks.ResultListener;
import com.bravivio.androidsdk.dataclasses.KeepOnlineStatusRequest;
import com.bravivio.androidsdk.dataclasses.KeepOnlineStatusResult;
import com.bravivio.androidsdk.networking.results.JGGError;

import java.io.IOException;

/**
 * Keeps the session online by posting the session token in the body. This task sends no auth
 * token.
 */
public class KeepOnlineStatusTask extends JggApiTask<KeepOnlineStatusResult> {

  public final KeepOnlineStatusRequest keepOnlineRequest;

  /**
   * The request body is built once here, so every run of this task sends the same token.
   */
  public KeepOnlineStatusTask(String sessionToken, ResultListener<KeepOnlineStatusResult> successListener, ResultListener<JGGError> errorListener) {
    super(successListener, errorListener);
    this.keepOnlineRequest = new KeepOnlineStatusRequest(sessionToken);
  }

  @Override
  public c_2 createRequest(l_2 client) throws IOException {
    e_2 gson = new e_2();
    PostRequestBuilder postRequestBuilder = new PostRequestBuilder(ApiHosts.buildApiUrl("game/keep-online-status"), gson.h(keepOnlineRequest));
    return client.a(ApiHosts.createApiClient(), postRequestBuilder.buildRequest());
  }

  /**
   * Called only for status 200.
   */
  @Override
  public KeepOnlineStatusResult parseResponse(String jsonString) {
    e_2 gson = new e_2();
    return gson.g(jsonString, KeepOnlineStatusResult.class);
  }
}
