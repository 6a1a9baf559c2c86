/*
 * Fetches the SDK configuration for the current game with an authorized GET request, and parses a
 * 200 response into a GetSdkConfigsResult. The game id is read from JGGSDK when the request is
 * sent, not when the task is built.
 */
package sdk.requests;

import android.util.Pair;

import app.net.ApiHosts;

import com.bravivio.androidsdk.JGGSDK;
import com.bravivio.androidsdk.callbacks.ResultListener;
import com.bravivio.androidsdk.dataclasses.GetSdkConfigsResult;
import com.bravivio.androidsdk.networking.results.JGGError;

import com.google.gson.Gson;
import cz.msebera.android.httpclient.client.methods.CloseableHttpResponse;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GetSdkConfigsTask extends JggApiTask<GetSdkConfigsResult>{

  /**
   * Sent as the whole Authorization header value; it is not final, so it can be replaced before
   * the task runs.
   */
  public String authToken;

  public GetSdkConfigsTask(String authToken, ResultListener<GetSdkConfigsResult> successListener, ResultListener<JGGError> errorListener) {
    super(successListener, errorListener);
    this.authToken = authToken;
  }

  @Override
  public CloseableHttpResponse executeRequest(CloseableHttpClient client) throws IOException {
    // GET getSdkConfigs/{gameId}
    String url = ApiHosts.buildApiUrl("getSdkConfigs/" + JGGSDK.gameId);
    // Holds query parameters as name/value pairs; nothing is added to it, so the URL stays as
    // built above.
    List<Pair<String, String>> pairList = new ArrayList<>();
    StringBuilder sb = new StringBuilder();
    sb.append(url);
    // add query parameters (even though we don't have any)
    if (!pairList.isEmpty()) {
      // Parameters go after a "/?" separator and are joined with "&", with the values appended as
      // they are. For example, the pairs (a, 1) and (b, 2) give url + "/?a=1&b=2".
      sb.append("/?");
      for(int i = 0; i < pairList.size(); ++i) {
        Pair<String, String> param = pairList.get(i);
        sb.append(param.first).append("=").append(param.second);
        if(i < pairList.size() - 1) {
          sb.append("&");
        }
      }
    }
    HttpGet getRequest = new HttpGet(sb.toString());
    // No scheme prefix is added, so the token string must already be in the form the server
    // expects.
    getRequest.addHeader("Authorization", authToken);
    return client.execute(ApiHosts.createApiTarget(), getRequest);
  }

  @Override
  public GetSdkConfigsResult parseResponse(String jsonString) {
    return new Gson().fromJson(jsonString, GetSdkConfigsResult.class);
  }
}
