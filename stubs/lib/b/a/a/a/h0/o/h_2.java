// Stand-in adapter: the short name b.a.a.a.h0.o.h_2 for cz.msebera.android.httpclient.client.protocol.ResponseContentEncoding.
package b.a.a.a.h0.o;

import cz.msebera.android.httpclient.client.entity.InputStreamFactory;
import cz.msebera.android.httpclient.client.protocol.ResponseContentEncoding;
import cz.msebera.android.httpclient.config.Lookup;

public class h_2 extends ResponseContentEncoding {
  public h_2(Lookup<InputStreamFactory> decoderRegistry) {
    super(decoderRegistry);
  }
}
