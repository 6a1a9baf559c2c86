package sdk.requests;

import android.util.Pair;

import a.e_2;
import app.net.ApiHosts;
import b.a.a.a.m_2;
import b.a.a.a.o0.g.l_2;
import b.a.a.a.o0.k.c_2;

import com.bravivio.androidsdk.callbacks.ResultListener;
import com.bravivio.androidsdk.dataclasses.TransactionStatus;
import com.bravivio.androidsdk.networking.results.JGGError;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Looks up the status of one transaction with a GET request. The id goes in the query string, and
 * no Authorization header is set.
 */
public class TransactionStatusTask extends JggApiTask<TransactionStatus> {

  public final String transactionId;


  public TransactionStatusTask(String transactionId, ResultListener<TransactionStatus> successListener, ResultListener<JGGError> errorListener) {
    super(successListener, errorListener);
    this.transactionId = transactionId;
  }

  /**
   * Values are appended as they are, so the id must not contain '&', '=' or spaces. Example: id
   * "abc" gives "<url>/?transactionId=abc".
   */
  @Override
  public c_2 createRequest(l_2 client) throws IOException {
    String url = ApiHosts.buildApiUrl("getTransactionStatus");
    List<Pair<String, String>> pairList = new ArrayList<>();
    pairList.add(new Pair<>("transactionId", transactionId));
    m_2 connManager = ApiHosts.createApiClient();
    StringBuilder sb = new StringBuilder();
    sb.append(url);
    if (!pairList.isEmpty()) {
      sb.append("/?");
      for(int i = 0; i < pairList.size(); ++i) {
        Pair<String, String> param = (Pair)pairList.get(i);
        sb.append((String)param.first).append("=").append((String)param.second);
        // Pairs are joined by '&', with none trailing.
        if(i < pairList.size() - 1) {
          sb.append("&");
        }
      }
    }
    // set up and perform request
    b.a.a.a.h0.n.e_2 getRequest = new b.a.a.a.h0.n.e_2(sb.toString());
    return client.a(connManager, getRequest);
  }

  /**
   * Called only for status 200.
   */
  @Override
  public TransactionStatus parseResponse(String jsonString) {
    e_2 gson = new e_2();
    return gson.g(jsonString, TransactionStatus.class);
  }
}
