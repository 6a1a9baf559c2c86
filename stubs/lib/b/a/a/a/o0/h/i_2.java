// Stand-in adapter: the short name b.a.a.a.o0.h.i_2 for cz.msebera.android.httpclient.impl.conn.DefaultRoutePlanner.
package b.a.a.a.o0.h;

import cz.msebera.android.httpclient.conn.SchemePortResolver;
import cz.msebera.android.httpclient.impl.conn.DefaultRoutePlanner;

public class i_2 extends DefaultRoutePlanner {
  public i_2(SchemePortResolver schemePortResolver) {
    super(schemePortResolver);
  }
}
