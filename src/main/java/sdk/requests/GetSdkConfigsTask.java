package sdk.requests;

import android.util.Pair;

import a.e_2;
import app.net.ApiHosts;
import b.a.a.a.o0.g.l_2;
import b.a.a.a.o0.k.c_2;

import com.bravivio.androidsdk.JGGSDK;
import com.bravivio.androidsdk.callbacks.ResultListener;
import com.bravivio.androidsdk.dataclasses.GetSdkConfigsResult;
import com.bravivio.androidsdk.networking.results.JGGError;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GetSdkConfigsTask extends JggApiTask<GetSdkConfigsResult>{

  public String authToken;

  public GetSdkConfigsTask(String authToken, ResultListener<GetSdkConfigsResult> successListener, ResultListener<JGGError> errorListener) {
    super(successListener, errorListener);
    this.authToken = authToken;
  }

  /**
   * The game id is read from JGGSDK.gameId when the request is built, not when the task is
   * constructed, so it must be set before the task runs.
   */
  @Override
  public c_2 createRequest(l_2 client) throws IOException {
    // GET getSdkConfigs/{gameId}
    int environment = ApiHosts.environment;
    String url = ApiHosts.buildApiUrl("getSdkConfigs/" + JGGSDK.gameId);
    List<Pair<String, String>> pairList = new ArrayList<>();
    StringBuilder sb = new StringBuilder();
    sb.append(url);
    // add query parameters (even though we don't have any)
    if (!pairList.isEmpty()) {
      sb.append("/?");
      for(int i = 0; i < pairList.size(); ++i) {
        Pair<String, String> param = (Pair)pairList.get(i);
        sb.append((String)param.first).append("=").append((String)param.second);
        if(i < pairList.size() - 1) {
          sb.append("&");
        }
      }
    }
    b.a.a.a.h0.n.e_2 getRequest = new b.a.a.a.h0.n.e_2(sb.toString());
    // The token is sent as the whole header value, with no scheme prefix.
    getRequest.b("Authorization", authToken);
    return client.a(ApiHosts.createApiClient(), getRequest);
  }

  @Override
  public GetSdkConfigsResult parseResponse(String jsonString) {
    return new e_2().g(jsonString, GetSdkConfigsResult.class);
  }
}
