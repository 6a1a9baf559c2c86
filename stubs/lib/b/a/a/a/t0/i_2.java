// Stand-in adapter: the short name b.a.a.a.t0.i_2 for cz.msebera.android.httpclient.protocol.RequestUserAgent.
package b.a.a.a.t0;

import b.a.a.a.q_2;
import cz.msebera.android.httpclient.protocol.RequestUserAgent;

public class i_2 extends RequestUserAgent implements q_2 {
  public i_2(String userAgent) {
    super(userAgent);
  }
}
