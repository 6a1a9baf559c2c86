/*
 * Sends a purchase request as JSON in a POST to the transaction/create endpoint, with the caller's
 * auth token, and converts a 200 response body into a CreateTransactionResult. Apart from the
 * endpoint path, it works the same way as CreateTransactionAltTask.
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

public class CreateTransactionTask extends JggApiTask<CreateTransactionResult>{

  public final String authToken;
  public final PurchaseRequest purchaseRequest;

  public CreateTransactionTask(String authToken, PurchaseRequest purchaseRequest, ResultListener<CreateTransactionResult> successListener, ResultListener<JGGError> errorListener) {
    super(successListener, errorListener);
    this.authToken = authToken;
    this.purchaseRequest = purchaseRequest;
  }

  @Override
  public CloseableHttpResponse executeRequest(CloseableHttpClient client) throws IOException {
    Gson gson = new Gson();
    // The purchase request is serialized at send time, not at construction, so any change made to
    // the object before the task runs is sent.
    PostRequestBuilder postRequestBuilder = new PostRequestBuilder(ApiHosts.buildApiUrl("transaction/create"), gson.toJson(purchaseRequest));
    // Must be set before buildRequest for the token to reach the built request.
    postRequestBuilder.authToken = authToken;
    return client.execute(ApiHosts.createApiTarget(), postRequestBuilder.buildRequest());
  }

  @Override
  public CreateTransactionResult parseResponse(String jsonString) {
    Gson gson = new Gson();
    return gson.fromJson(jsonString, CreateTransactionResult.class);
  }
}
