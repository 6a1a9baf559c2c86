// Stand-in adapter: the short name b.a.a.a.o0.h.j_2 for cz.msebera.android.httpclient.impl.conn.DefaultSchemePortResolver.
package b.a.a.a.o0.h;

import cz.msebera.android.httpclient.impl.conn.DefaultSchemePortResolver;

public class j_2 extends DefaultSchemePortResolver {
  public static final j_2 a = new j_2();
}
