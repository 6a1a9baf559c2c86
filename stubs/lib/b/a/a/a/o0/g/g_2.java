// Stand-in adapter: the short name b.a.a.a.o0.g.g_2 for cz.msebera.android.httpclient.impl.client.DefaultHttpRequestRetryHandler.
package b.a.a.a.o0.g;

import cz.msebera.android.httpclient.impl.client.DefaultHttpRequestRetryHandler;

public class g_2 extends DefaultHttpRequestRetryHandler {
  public static final g_2 a = new g_2();
}
