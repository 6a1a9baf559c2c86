// Stand-in adapter: the short name b.a.a.a.o0.g.k_2 for cz.msebera.android.httpclient.impl.client.HttpClientBuilder's settings.
package b.a.a.a.o0.g;

import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;
import java.util.concurrent.TimeUnit;

public class k_2 extends HttpClientBuilder {
  // The connection time-to-live unit (connTimeToLiveTimeUnit); left unset.
  public TimeUnit a;
}
