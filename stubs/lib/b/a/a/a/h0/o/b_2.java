// Stand-in adapter: the short name b.a.a.a.h0.o.b_2 for cz.msebera.android.httpclient.client.protocol.RequestAcceptEncoding.
package b.a.a.a.h0.o;

import cz.msebera.android.httpclient.client.protocol.RequestAcceptEncoding;
import java.util.List;

public class b_2 extends RequestAcceptEncoding {
  public b_2(List<String> encodings) {
    super(encodings);
  }
}
