// Stand-in adapter: the short name b.a.a.a.h0.l.a_2 for cz.msebera.android.httpclient.client.config.RequestConfig (held:
// a subclass could only use the protected constructor, whose values are not the defaults).
package b.a.a.a.h0.l;

import cz.msebera.android.httpclient.client.config.RequestConfig;

public class a_2 {
  public static final a_2 a = new a_2(RequestConfig.DEFAULT);

  public final RequestConfig config;

  private a_2(RequestConfig config) {
    this.config = config;
  }
}
