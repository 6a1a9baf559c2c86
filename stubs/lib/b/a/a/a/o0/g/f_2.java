// Stand-in adapter: the short name b.a.a.a.o0.g.f_2 for cz.msebera.android.httpclient.impl.client.DefaultConnectionKeepAliveStrategy.
package b.a.a.a.o0.g;

import cz.msebera.android.httpclient.impl.client.DefaultConnectionKeepAliveStrategy;

public class f_2 extends DefaultConnectionKeepAliveStrategy {
  public static final f_2 a = new f_2();
}
