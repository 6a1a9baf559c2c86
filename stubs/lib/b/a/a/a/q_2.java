// Stand-in adapter: the short name b.a.a.a.q_2 for cz.msebera.android.httpclient.HttpRequestInterceptor.
package b.a.a.a;

import cz.msebera.android.httpclient.HttpRequestInterceptor;

public interface q_2 extends HttpRequestInterceptor {
}
