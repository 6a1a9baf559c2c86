// Stand-in for cz.msebera.android.httpclient.impl.client.InternalHttpClient, which the library does not make public:
// a client that runs each request through the exec chain and the other parts it is given.
package httpclient;

import cz.msebera.android.httpclient.HttpException;
import cz.msebera.android.httpclient.HttpHost;
import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.auth.AuthSchemeProvider;
import cz.msebera.android.httpclient.auth.AuthState;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.CookieStore;
import cz.msebera.android.httpclient.client.CredentialsProvider;
import cz.msebera.android.httpclient.client.config.RequestConfig;
import cz.msebera.android.httpclient.client.methods.CloseableHttpResponse;
import cz.msebera.android.httpclient.client.methods.Configurable;
import cz.msebera.android.httpclient.client.methods.HttpRequestWrapper;
import cz.msebera.android.httpclient.client.protocol.HttpClientContext;
import cz.msebera.android.httpclient.config.Lookup;
import cz.msebera.android.httpclient.conn.ClientConnectionManager;
import cz.msebera.android.httpclient.conn.HttpClientConnectionManager;
import cz.msebera.android.httpclient.conn.routing.HttpRoute;
import cz.msebera.android.httpclient.conn.routing.HttpRoutePlanner;
import cz.msebera.android.httpclient.cookie.CookieSpecProvider;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.execchain.ClientExecChain;
import cz.msebera.android.httpclient.params.HttpParams;
import cz.msebera.android.httpclient.protocol.HttpContext;
import cz.msebera.android.httpclient.util.Args;
import java.io.Closeable;
import java.io.IOException;
import java.util.List;

public class InternalHttpClient extends CloseableHttpClient {
  private final ClientExecChain execChain;
  private final HttpRoutePlanner routePlanner;
  private final Lookup<CookieSpecProvider> cookieSpecRegistry;
  private final Lookup<AuthSchemeProvider> authSchemeRegistry;
  private final CookieStore cookieStore;
  private final CredentialsProvider credentialsProvider;
  private final RequestConfig defaultConfig;
  private final List<Closeable> closeables;

  public InternalHttpClient(ClientExecChain execChain, HttpClientConnectionManager connManager, HttpRoutePlanner routePlanner,
      Lookup<CookieSpecProvider> cookieSpecRegistry, Lookup<AuthSchemeProvider> authSchemeRegistry, CookieStore cookieStore,
      CredentialsProvider credentialsProvider, RequestConfig defaultConfig, List<Closeable> closeables) {
    this.execChain = Args.notNull(execChain, "HTTP client exec chain");
    Args.notNull(connManager, "HTTP connection manager");
    this.routePlanner = Args.notNull(routePlanner, "HTTP route planner");
    this.cookieSpecRegistry = cookieSpecRegistry;
    this.authSchemeRegistry = authSchemeRegistry;
    this.cookieStore = cookieStore;
    this.credentialsProvider = credentialsProvider;
    this.defaultConfig = defaultConfig;
    this.closeables = closeables;
  }

  @Override
  protected CloseableHttpResponse doExecute(HttpHost target, HttpRequest request, HttpContext httpContext) throws IOException {
    Args.notNull(request, "HTTP request");
    try {
      HttpRequestWrapper wrapper = HttpRequestWrapper.wrap(request, target);
      HttpClientContext context = httpContext != null ? HttpClientContext.adapt(httpContext) : HttpClientContext.create();
      RequestConfig config = request instanceof Configurable ? ((Configurable) request).getConfig() : null;
      // These six attributes are set unconditionally in this stub, so auth states, registries,
      // cookie store or credentials provider already in the caller's context are replaced; the
      // library's client sets each one only when the context lacks it.
      context.setAttribute(HttpClientContext.TARGET_AUTH_STATE, new AuthState());
      context.setAttribute(HttpClientContext.PROXY_AUTH_STATE, new AuthState());
      context.setAttribute(HttpClientContext.AUTHSCHEME_REGISTRY, authSchemeRegistry);
      context.setAttribute(HttpClientContext.COOKIESPEC_REGISTRY, cookieSpecRegistry);
      context.setAttribute(HttpClientContext.COOKIE_STORE, cookieStore);
      context.setAttribute(HttpClientContext.CREDS_PROVIDER, credentialsProvider);
      context.setAttribute(HttpClientContext.REQUEST_CONFIG, config != null ? config : defaultConfig);
      HttpRoute route = routePlanner.determineRoute(target, wrapper, context);
      // The stub passes no execution-aware hook even when the request supports one, so aborting
      // the request does not reach the exec chain, unlike the library's client, which passes it.
      return execChain.execute(route, wrapper, context, null);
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

  // The old client API, which this client does not offer.
  @Override
  @Deprecated
  public HttpParams getParams() {
    throw new UnsupportedOperationException();
  }

  @Override
  @Deprecated
  public ClientConnectionManager getConnectionManager() {
    // This stub always throws, whereas the library's client returns an adapter over its connection
    // manager.
    throw new UnsupportedOperationException();
  }
}
