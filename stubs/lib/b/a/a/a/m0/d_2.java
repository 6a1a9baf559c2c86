// Stand-in adapter: the short name b.a.a.a.m0.d_2 for cz.msebera.android.httpclient.entity.ByteArrayEntity.
package b.a.a.a.m0;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.entity.ContentType;

public class d_2 extends ByteArrayEntity {
  public d_2(byte[] b, ContentType contentType) {
    super(b, contentType);
  }
}
