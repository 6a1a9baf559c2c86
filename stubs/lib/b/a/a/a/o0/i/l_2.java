// Stand-in adapter: the short name b.a.a.a.o0.i.l_2 for cz.msebera.android.httpclient.impl.cookie.DefaultCookieSpecProvider.
package b.a.a.a.o0.i;

import cz.msebera.android.httpclient.impl.cookie.DefaultCookieSpecProvider;

public class l_2 extends DefaultCookieSpecProvider {
  // Stands for DefaultCookieSpecProvider.CompatibilityLevel (an enum cannot be extended; constants map by name).
  public enum b_2 { DEFAULT }

  public l_2(b_2 compatibilityLevel, b.a.a.a.k0.q.d_2 publicSuffixMatcher, String[] datepatterns, boolean oneHeader) {
    super(compatibilityLevel != null ? CompatibilityLevel.valueOf(compatibilityLevel.name()) : null,
        publicSuffixMatcher != null ? publicSuffixMatcher.matcher : null, datepatterns, oneHeader);
  }
}
