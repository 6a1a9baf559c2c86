// Stand-in adapter: the short name b.a.a.a.k0.p.d_2 for cz.msebera.android.httpclient.conn.ssl.DefaultHostnameVerifier (final, so held).
package b.a.a.a.k0.p;

import cz.msebera.android.httpclient.conn.ssl.DefaultHostnameVerifier;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public class d_2 implements HostnameVerifier {
  private final DefaultHostnameVerifier verifier;

  public d_2(b.a.a.a.k0.q.d_2 publicSuffixMatcher) {
    this.verifier = new DefaultHostnameVerifier(publicSuffixMatcher != null ? publicSuffixMatcher.matcher : null);
  }

  @Override
  public boolean verify(String host, SSLSession session) {
    return verifier.verify(host, session);
  }
}
