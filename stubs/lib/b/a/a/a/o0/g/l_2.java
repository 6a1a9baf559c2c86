// Stand-in adapter: the short name b.a.a.a.o0.g.l_2 for cz.msebera.android.httpclient.impl.client.InternalHttpClient
// (not public: its execute is written here from the parts it is given).
package b.a.a.a.o0.g;

import b.a.a.a.h0.l.a_2;
import cz.msebera.android.httpclient.HttpException;
import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.auth.AuthSchemeProvider;
import cz.msebera.android.httpclient.auth.AuthState;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.CookieStore;
import cz.msebera.android.httpclient.client.CredentialsProvider;
import cz.msebera.android.httpclient.client.config.RequestConfig;
import cz.msebera.android.httpclient.client.methods.Configurable;
import cz.msebera.android.httpclient.client.methods.HttpRequestWrapper;
import cz.msebera.android.httpclient.client.protocol.HttpClientContext;
import cz.msebera.android.httpclient.config.Lookup;
import cz.msebera.android.httpclient.conn.HttpClientConnectionManager;
import cz.msebera.android.httpclient.conn.routing.HttpRoute;
import cz.msebera.android.httpclient.conn.routing.HttpRoutePlanner;
import cz.msebera.android.httpclient.cookie.CookieSpecProvider;
import cz.msebera.android.httpclient.impl.execchain.ClientExecChain;
import cz.msebera.android.httpclient.util.Args;
import java.io.Closeable;
import java.io.IOException;
import java.util.List;

public class l_2 implements Closeable {
  private final ClientExecChain execChain;
  private final HttpRoutePlanner routePlanner;
  private final Lookup<CookieSpecProvider> cookieSpecRegistry;
  private final Lookup<AuthSchemeProvider> authSchemeRegistry;
  private final CookieStore cookieStore;
  private final CredentialsProvider credentialsProvider;
  private final RequestConfig defaultConfig;
  private final List<Closeable> closeables;

  public l_2(ClientExecChain execChain, HttpClientConnectionManager connManager, HttpRoutePlanner routePlanner,
      Lookup<CookieSpecProvider> cookieSpecRegistry, Lookup<AuthSchemeProvider> authSchemeRegistry, CookieStore cookieStore,
      CredentialsProvider credentialsProvider, a_2 defaultConfig, List<Closeable> closeables) {
    this.execChain = Args.notNull(execChain, "HTTP client exec chain");
    Args.notNull(connManager, "HTTP connection manager");
    this.routePlanner = Args.notNull(routePlanner, "HTTP route planner");
    this.cookieSpecRegistry = cookieSpecRegistry;
    this.authSchemeRegistry = authSchemeRegistry;
    this.cookieStore = cookieStore;
    this.credentialsProvider = credentialsProvider;
    this.defaultConfig = defaultConfig != null ? defaultConfig.config : null;
    this.closeables = closeables;
  }

  public b.a.a.a.o0.k.c_2 a(b.a.a.a.m_2 target, HttpRequest request) throws IOException {
    Args.notNull(request, "HTTP request");
    try {
      HttpRequestWrapper wrapper = HttpRequestWrapper.wrap(request, target.host);
      HttpClientContext context = HttpClientContext.create();
      RequestConfig config = request instanceof Configurable ? ((Configurable) request).getConfig() : null;
      context.setAttribute(HttpClientContext.TARGET_AUTH_STATE, new AuthState());
      context.setAttribute(HttpClientContext.PROXY_AUTH_STATE, new AuthState());
      context.setAttribute(HttpClientContext.AUTHSCHEME_REGISTRY, authSchemeRegistry);
      context.setAttribute(HttpClientContext.COOKIESPEC_REGISTRY, cookieSpecRegistry);
      context.setAttribute(HttpClientContext.COOKIE_STORE, cookieStore);
      context.setAttribute(HttpClientContext.CREDS_PROVIDER, credentialsProvider);
      context.setAttribute(HttpClientContext.REQUEST_CONFIG, config != null ? config : defaultConfig);
      HttpRoute route = routePlanner.determineRoute(target.host, wrapper, context);
      return new b.a.a.a.o0.k.c_2(execChain.execute(route, wrapper, context, null));
    } catch (HttpException e) {
      throw new ClientProtocolException(e);
    }
  }

  @Override
  public void close() {
    if (closeables != null) {
      for (Closeable closeable : closeables) {
        try {
          closeable.close();
        } catch (IOException ignored) {
          // as the real client, which only logs it
        }
      }
    }
  }
}
