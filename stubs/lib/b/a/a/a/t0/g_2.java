// Stand-in adapter: the short name b.a.a.a.t0.g_2 for cz.msebera.android.httpclient.protocol.RequestContent.
package b.a.a.a.t0;

import b.a.a.a.q_2;
import cz.msebera.android.httpclient.protocol.RequestContent;

public class g_2 extends RequestContent implements q_2 {
  public g_2(boolean overwrite) {
    super(overwrite);
  }
}
