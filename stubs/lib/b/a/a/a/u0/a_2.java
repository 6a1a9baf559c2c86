// Stand-in adapter: the short name b.a.a.a.u0.a_2 for cz.msebera.android.httpclient.ssl.SSLInitializationException.
package b.a.a.a.u0;

import cz.msebera.android.httpclient.ssl.SSLInitializationException;

public class a_2 extends SSLInitializationException {
  public a_2(String message, Throwable cause) {
    super(message, cause);
  }
}
