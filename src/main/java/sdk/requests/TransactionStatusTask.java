/*
 * Asks the API for the status of one transaction with a GET request whose query string carries the
 * transaction id, and parses a 200 response into a TransactionStatus. JggApiTask builds the
 * client, reads the body and routes the result to the success or error listener.
 */
package sdk.requests;

import android.util.Pair;

import app.net.ApiHosts;

import com.bravivio.androidsdk.callbacks.ResultListener;
import com.bravivio.androidsdk.dataclasses.TransactionStatus;
import com.bravivio.androidsdk.networking.results.JGGError;

import com.google.gson.Gson;
import cz.msebera.android.httpclient.HttpHost;
import cz.msebera.android.httpclient.client.methods.CloseableHttpResponse;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TransactionStatusTask extends JggApiTask<TransactionStatus> {

  /**
   * Sent as the only query parameter.
   */
  public final String transactionId;


  public TransactionStatusTask(String transactionId, ResultListener<TransactionStatus> successListener, ResultListener<JGGError> errorListener) {
    super(successListener, errorListener);
    this.transactionId = transactionId;
  }

  @Override
  public CloseableHttpResponse executeRequest(CloseableHttpClient client) throws IOException {
    String url = ApiHosts.buildApiUrl("getTransactionStatus");
    List<Pair<String, String>> pairList = new ArrayList<>();
    // The id is appended as it is, without encoding. A null id yields the text
    // "transactionId=null".
    pairList.add(new Pair<>("transactionId", transactionId));
    HttpHost target = ApiHosts.createApiTarget();
    StringBuilder sb = new StringBuilder();
    sb.append(url);
    // With the single pair, the URL becomes url + "/?transactionId=abc" for the id abc; the "&"
    // branch never runs.
    if (!pairList.isEmpty()) {
      sb.append("/?");
      for(int i = 0; i < pairList.size(); ++i) {
        Pair<String, String> param = pairList.get(i);
        sb.append(param.first).append("=").append(param.second);
        if(i < pairList.size() - 1) {
          sb.append("&");
        }
      }
    }
    // set up and perform request
    HttpGet getRequest = new HttpGet(sb.toString());
    // No Authorization header is added to this request, unlike the configuration request.
    return client.execute(target, getRequest);
  }

  @Override
  public TransactionStatus parseResponse(String jsonString) {
    Gson gson = new Gson();
    return gson.fromJson(jsonString, TransactionStatus.class);
  }
}
