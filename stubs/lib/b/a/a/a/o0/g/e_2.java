// Stand-in adapter: the short name b.a.a.a.o0.g.e_2 for cz.msebera.android.httpclient.impl.client.DefaultClientConnectionReuseStrategy.
package b.a.a.a.o0.g;

import cz.msebera.android.httpclient.impl.client.DefaultClientConnectionReuseStrategy;

public class e_2 extends DefaultClientConnectionReuseStrategy {
  public static final e_2 a = new e_2();
}
