// Stand-in adapter: the short name b.a.a.a.h0.n.g_2 for cz.msebera.android.httpclient.client.methods.HttpPost.
package b.a.a.a.h0.n;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;

public class g_2 extends HttpPost {
  // The request's entity: getEntity() and setEntity() read and write this field, so it is what is sent.
  public HttpEntity h;

  public g_2(String uri) {
    super(uri);
  }

  public void b(String name, String value) {
    addHeader(name, value);
  }

  @Override
  public HttpEntity getEntity() {
    return h;
  }

  @Override
  public void setEntity(HttpEntity entity) {
    h = entity;
  }
}
