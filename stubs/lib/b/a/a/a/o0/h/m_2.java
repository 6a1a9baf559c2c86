// Stand-in adapter: the short name b.a.a.a.o0.h.m_2 for cz.msebera.android.httpclient.impl.conn.PoolingHttpClientConnectionManager.
package b.a.a.a.o0.h;

import cz.msebera.android.httpclient.conn.HttpClientConnectionOperator;
import cz.msebera.android.httpclient.conn.HttpConnectionFactory;
import cz.msebera.android.httpclient.conn.ManagedHttpClientConnection;
import cz.msebera.android.httpclient.conn.routing.HttpRoute;
import cz.msebera.android.httpclient.impl.conn.PoolingHttpClientConnectionManager;
import java.util.concurrent.TimeUnit;

public class m_2 extends PoolingHttpClientConnectionManager {
  public m_2(HttpClientConnectionOperator operator, HttpConnectionFactory<HttpRoute, ManagedHttpClientConnection> connFactory, long timeToLive, TimeUnit timeUnit) {
    super(operator, connFactory, timeToLive, timeUnit);
  }
}
