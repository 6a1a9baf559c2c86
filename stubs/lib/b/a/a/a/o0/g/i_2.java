// Stand-in adapter: the short name b.a.a.a.o0.g.i_2 for cz.msebera.android.httpclient.impl.client.DefaultUserTokenHandler.
package b.a.a.a.o0.g;

import cz.msebera.android.httpclient.impl.client.DefaultUserTokenHandler;

public class i_2 extends DefaultUserTokenHandler {
  public static final i_2 a = new i_2();
}
