// Stand-in adapter: the short name b.a.a.a.t0.f_2 for cz.msebera.android.httpclient.protocol.ImmutableHttpProcessor (final, so held).
package b.a.a.a.t0;

import b.a.a.a.q_2;
import cz.msebera.android.httpclient.HttpException;
import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.HttpRequestInterceptor;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.HttpResponseInterceptor;
import cz.msebera.android.httpclient.protocol.HttpContext;
import cz.msebera.android.httpclient.protocol.HttpProcessor;
import cz.msebera.android.httpclient.protocol.ImmutableHttpProcessor;
import java.io.IOException;
import java.util.List;

public class f_2 implements HttpProcessor {
  private final ImmutableHttpProcessor processor;

  public f_2(q_2[] requestInterceptors, HttpResponseInterceptor[] responseInterceptors) {
    this.processor = new ImmutableHttpProcessor(requestInterceptors, responseInterceptors);
  }

  public f_2(List<HttpRequestInterceptor> requestInterceptors, List<HttpResponseInterceptor> responseInterceptors) {
    this.processor = new ImmutableHttpProcessor(requestInterceptors, responseInterceptors);
  }

  @Override
  public void process(HttpRequest request, HttpContext context) throws HttpException, IOException {
    processor.process(request, context);
  }

  @Override
  public void process(HttpResponse response, HttpContext context) throws HttpException, IOException {
    processor.process(response, context);
  }
}
