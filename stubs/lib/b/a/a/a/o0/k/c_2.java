// Stand-in adapter: the short name b.a.a.a.o0.k.c_2 for the response InternalHttpClient returns (a CloseableHttpResponse).
package b.a.a.a.o0.k;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.StatusLine;
import cz.msebera.android.httpclient.client.methods.CloseableHttpResponse;
import java.io.Closeable;
import java.io.IOException;

public class c_2 implements Closeable {
  public final Response a;

  public c_2(CloseableHttpResponse response) {
    this.a = new Response(response);
  }

  @Override
  public void close() throws IOException {
    a.response.close();
  }

  // The response as the first commit reads it: d() = getStatusLine(), b() = getEntity().
  public static class Response {
    final CloseableHttpResponse response;

    Response(CloseableHttpResponse response) {
      this.response = response;
    }

    public StatusLine d() {
      return response.getStatusLine();
    }

    public HttpEntity b() {
      return response.getEntity();
    }
  }
}
