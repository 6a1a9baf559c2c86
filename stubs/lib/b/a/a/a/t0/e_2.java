// Stand-in adapter: the short name b.a.a.a.t0.e_2 for cz.msebera.android.httpclient.protocol.HttpRequestExecutor.
package b.a.a.a.t0;

import cz.msebera.android.httpclient.protocol.HttpRequestExecutor;

public class e_2 extends HttpRequestExecutor {
  public e_2(int waitForContinue) {
    super(waitForContinue);
  }
}
