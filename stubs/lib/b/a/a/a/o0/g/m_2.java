// Stand-in adapter: the short name b.a.a.a.o0.g.m_2 for cz.msebera.android.httpclient.impl.client.ProxyAuthenticationStrategy.
package b.a.a.a.o0.g;

import cz.msebera.android.httpclient.impl.client.ProxyAuthenticationStrategy;

public class m_2 extends ProxyAuthenticationStrategy {
  public static final m_2 e = new m_2();
}
