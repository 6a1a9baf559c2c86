package sdk.requests;

import a.e_2;
import app.net.ApiHosts;
import app.net.PostRequestBuilder;
import b.a.a.a.o0.g.l_2;
import b.a.a.a.o0.k.c_2;

import com.bravivio.androidsdk.callbacks.ResultListener;
import com.bravivio.androidsdk.dataclasses.CreateTransactionResult;
import com.bravivio.androidsdk.dataclasses.PurchaseRequest;
import com.bravivio.androidsdk.networking.results.JGGError;

import java.io.IOException;

/**
 * Creates a transaction by posting the purchase request as the body, with the caller's auth token
 * set on the request.
 */
public class CreateTransactionTask extends JggApiTask<CreateTransactionResult>{

  public final String authToken;
  public final PurchaseRequest purchaseRequest;

  public CreateTransactionTask(String authToken, PurchaseRequest purchaseRequest, ResultListener<CreateTransactionResult> successListener, ResultListener<JGGError> errorListener) {
    super(successListener, errorListener);
    this.authToken = authToken;
    this.purchaseRequest = purchaseRequest;
  }

  /**
   * The auth token is applied through the builder, not added as a raw header as in the GET tasks.
   */
  @Override
  public c_2 createRequest(l_2 client) throws IOException {
    e_2 gson = new e_2();
    PostRequestBuilder postRequestBuilder = new PostRequestBuilder(ApiHosts.buildApiUrl("transaction/create"), gson.h(purchaseRequest));
    postRequestBuilder.authToken = authToken;
    return client.a(ApiHosts.createApiClient(), postRequestBuilder.buildRequest());
  }

  /**
   * Called only for status 200.
   */
  @Override
  public CreateTransactionResult parseResponse(String jsonString) {
    e_2 gson = new e_2();
    return gson.g(jsonString, CreateTransactionResult.class);
  }
}
