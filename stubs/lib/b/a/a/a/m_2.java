// Stand-in adapter: the short name b.a.a.a.m_2 for cz.msebera.android.httpclient.HttpHost (final, so held).
package b.a.a.a;

import cz.msebera.android.httpclient.HttpHost;

public class m_2 {
  public final HttpHost host;

  private m_2(HttpHost host) {
    this.host = host;
  }

  public static m_2 create(String s) {
    return new m_2(HttpHost.create(s));
  }
}
