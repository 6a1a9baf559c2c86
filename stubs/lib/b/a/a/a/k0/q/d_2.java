// Stand-in adapter: the short name b.a.a.a.k0.q.d_2 for cz.msebera.android.httpclient.conn.util.PublicSuffixMatcher (final, so held).
package b.a.a.a.k0.q;

import cz.msebera.android.httpclient.conn.util.PublicSuffixMatcher;

public class d_2 {
  public final PublicSuffixMatcher matcher;

  d_2(PublicSuffixMatcher matcher) {
    this.matcher = matcher;
  }
}
