// Stand-in adapter: the short name b.a.a.a.o0.h.e_2 for cz.msebera.android.httpclient.impl.conn.DefaultHttpClientConnectionOperator.
package b.a.a.a.o0.h;

import cz.msebera.android.httpclient.config.Lookup;
import cz.msebera.android.httpclient.conn.DnsResolver;
import cz.msebera.android.httpclient.conn.SchemePortResolver;
import cz.msebera.android.httpclient.conn.socket.ConnectionSocketFactory;
import cz.msebera.android.httpclient.impl.conn.DefaultHttpClientConnectionOperator;

public class e_2 extends DefaultHttpClientConnectionOperator {
  public e_2(Lookup<ConnectionSocketFactory> socketFactoryRegistry, SchemePortResolver schemePortResolver, DnsResolver dnsResolver) {
    super(socketFactoryRegistry, schemePortResolver, dnsResolver);
  }
}
