// Stand-in adapter: the short name b.a.a.a.h0.o.f_2 for cz.msebera.android.httpclient.client.protocol.RequestDefaultHeaders.
package b.a.a.a.h0.o;

import b.a.a.a.q_2;
import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.protocol.RequestDefaultHeaders;
import java.util.Collection;

public class f_2 extends RequestDefaultHeaders implements q_2 {
  public f_2(Collection<? extends Header> defaultHeaders) {
    super(defaultHeaders);
  }
}
