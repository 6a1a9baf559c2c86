// Stand-in adapter: the short name b.a.a.a.o0.i.t_2 for cz.msebera.android.httpclient.impl.cookie.NetscapeDraftSpecProvider.
package b.a.a.a.o0.i;

import cz.msebera.android.httpclient.impl.cookie.NetscapeDraftSpecProvider;

public class t_2 extends NetscapeDraftSpecProvider {
  public t_2(String[] datepatterns) {
    super(datepatterns);
  }
}
