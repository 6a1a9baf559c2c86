// Stand-in adapter: the short name b.a.a.a.k0.q.e_2 for cz.msebera.android.httpclient.conn.util.PublicSuffixMatcherLoader (final).
package b.a.a.a.k0.q;

import cz.msebera.android.httpclient.conn.util.PublicSuffixMatcherLoader;

public class e_2 {
  public static d_2 a() {
    return new d_2(PublicSuffixMatcherLoader.getDefault());
  }
}
