package sdk.requests;

import android.content.Context;

import a.e_2;
import app.net.ApiHosts;
import app.net.PostRequestBuilder;
import b.a.a.a.o0.g.l_2;
import b.a.a.a.o0.k.c_2;

import com.bravivio.androidsdk.callbacks.ResultListener;
import com.bravivio.androidsdk.dataclasses.VersionCheckRequest;
import com.bravivio.androidsdk.dataclasses.VersionCheckResult;
import com.bravivio.androidsdk.networking.results.JGGError;

import java.io.IOException;

/**
 * Sends a version check built from the given Context as a POST body, with no auth token.
 */
public class VersionCheckTask extends JggApiTask<VersionCheckResult> {

  public final VersionCheckRequest versionCheckRequest;

  /**
   * The request is built from the Context once, at construction, so later changes are not sent.
   */
  public VersionCheckTask(Context context, ResultListener<VersionCheckResult> successListener, ResultListener<JGGError> errorListener) {
    super(successListener, errorListener);
    this.versionCheckRequest = new VersionCheckRequest(context);
  }

  @Override
  public c_2 createRequest(l_2 client) throws IOException {
    e_2 gson = new e_2();
    PostRequestBuilder postRequestBuilder = new PostRequestBuilder(ApiHosts.buildApiUrl("game/version-check"), gson.h(versionCheckRequest));
    return client.a(ApiHosts.createApiClient(), postRequestBuilder.buildRequest());
  }

  /**
   * Called only for status 200.
   */
  @Override
  public VersionCheckResult parseResponse(String jsonString) {
    // convert json string to object
    e_2 gson = new e_2();
    return gson.g(jsonString, VersionCheckResult.class);
  }

}
