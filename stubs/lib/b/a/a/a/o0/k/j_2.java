// Stand-in adapter: the short name b.a.a.a.o0.k.j_2 for cz.msebera.android.httpclient.impl.execchain.RetryExec.
package b.a.a.a.o0.k;

import cz.msebera.android.httpclient.client.HttpRequestRetryHandler;
import cz.msebera.android.httpclient.impl.execchain.ClientExecChain;
import cz.msebera.android.httpclient.impl.execchain.RetryExec;

public class j_2 extends RetryExec {
  public j_2(ClientExecChain requestExecutor, HttpRequestRetryHandler retryHandler) {
    super(requestExecutor, retryHandler);
  }
}
