// Stand-in adapter: the short name b.a.a.a.o0.k.f_2 for cz.msebera.android.httpclient.impl.execchain.RedirectExec.
package b.a.a.a.o0.k;

import cz.msebera.android.httpclient.client.RedirectStrategy;
import cz.msebera.android.httpclient.conn.routing.HttpRoutePlanner;
import cz.msebera.android.httpclient.impl.execchain.ClientExecChain;
import cz.msebera.android.httpclient.impl.execchain.RedirectExec;

public class f_2 extends RedirectExec {
  public f_2(ClientExecChain requestExecutor, HttpRoutePlanner routePlanner, RedirectStrategy redirectStrategy) {
    super(requestExecutor, routePlanner, redirectStrategy);
  }
}
