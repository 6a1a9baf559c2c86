// Stand-in adapter: the short name b.a.a.a.o0.g.p_2 for cz.msebera.android.httpclient.impl.client.TargetAuthenticationStrategy.
package b.a.a.a.o0.g;

import cz.msebera.android.httpclient.impl.client.TargetAuthenticationStrategy;

public class p_2 extends TargetAuthenticationStrategy {
  public static final p_2 e = new p_2();
}
