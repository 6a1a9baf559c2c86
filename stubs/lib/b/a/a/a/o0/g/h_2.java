// Stand-in adapter: the short name b.a.a.a.o0.g.h_2 for cz.msebera.android.httpclient.impl.client.DefaultRedirectStrategy.
package b.a.a.a.o0.g;

import cz.msebera.android.httpclient.impl.client.DefaultRedirectStrategy;

public class h_2 extends DefaultRedirectStrategy {
  public static final h_2 a = new h_2();
}
