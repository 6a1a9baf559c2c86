// Stand-in adapter: the short name b.a.a.a.h0.n.e_2 for cz.msebera.android.httpclient.client.methods.HttpGet.
package b.a.a.a.h0.n;

import cz.msebera.android.httpclient.client.methods.HttpGet;

public class e_2 extends HttpGet {
  public e_2(String uri) {
    super(uri);
  }

  public void b(String name, String value) {
    addHeader(name, value);
  }
}
