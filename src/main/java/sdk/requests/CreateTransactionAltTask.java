/*
 * Sends a purchase request as JSON in a POST to the transaction/createZ endpoint, with the
 * caller's auth token, and turns a successful response body back into a CreateTransactionResult.
 * JggApiTask runs it: executeRequest is called on the background thread with a freshly built
 * client, and parseResponse is called only when the status is exactly 200.
 */
package sdk.requests;

import app.net.ApiHosts;
import app.net.PostRequestBuilder;

import com.bravivio.androidsdk.callbacks.ResultListener;
import com.bravivio.androidsdk.dataclasses.CreateTransactionResult;
import com.bravivio.androidsdk.dataclasses.PurchaseRequest;
import com.bravivio.androidsdk.networking.results.JGGError;

import com.google.gson.Gson;
import cz.msebera.android.httpclient.client.methods.CloseableHttpResponse;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;

import java.io.IOException;

public class CreateTransactionAltTask extends JggApiTask<CreateTransactionResult> {

  public final String authToken;
  public final PurchaseRequest purchaseRequest;

  public CreateTransactionAltTask(String authToken, PurchaseRequest purchaseRequest, ResultListener<CreateTransactionResult> successListener, ResultListener<JGGError> errorListener) {
    super(successListener, errorListener);
    this.authToken = authToken;
    this.purchaseRequest = purchaseRequest;
  }

  @Override
  public CloseableHttpResponse executeRequest(CloseableHttpClient client) throws IOException {
    Gson gson = new Gson();
    PostRequestBuilder postRequestBuilder = new PostRequestBuilder(ApiHosts.buildApiUrl("transaction/createZ"), gson.toJson(purchaseRequest));
    // Assigned before buildRequest is called, so the request built from this builder can carry the
    // token.
    postRequestBuilder.authToken = authToken;
    return client.execute(ApiHosts.createApiTarget(), postRequestBuilder.buildRequest());
  }

  @Override
  public CreateTransactionResult parseResponse(String jsonString) {
    Gson gson = new Gson();
    // A body that does not match CreateTransactionResult's shape makes Gson throw, and nothing in
    // onPostExecute catches it.
    return gson.fromJson(jsonString, CreateTransactionResult.class);
  }
}
