// Stand-in adapter: the short name b.a.a.a.o0.i.g0 for cz.msebera.android.httpclient.impl.cookie.RFC6265CookieSpecProvider.
package b.a.a.a.o0.i;

import cz.msebera.android.httpclient.impl.cookie.RFC6265CookieSpecProvider;

public class g0 extends RFC6265CookieSpecProvider {
  // Stands for RFC6265CookieSpecProvider.CompatibilityLevel (an enum cannot be extended; constants map by name).
  public enum b_2 { RELAXED, STRICT }

  public g0(b_2 compatibilityLevel, b.a.a.a.k0.q.d_2 publicSuffixMatcher) {
    super(compatibilityLevel != null ? CompatibilityLevel.valueOf(compatibilityLevel.name()) : null,
        publicSuffixMatcher != null ? publicSuffixMatcher.matcher : null);
  }
}
