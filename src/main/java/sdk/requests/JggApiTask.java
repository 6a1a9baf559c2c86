/*
 * Runs one HTTP call to the API as an Android AsyncTask and passes the outcome to one of two
 * listeners. doInBackground builds a new HTTP client by hand, hands it to the subclass's
 * executeRequest, stores the status code in a field and returns the body as the task's result.
 * onPostExecute then reads that field: on 200 it parses the body with the subclass's
 * parseResponse, and otherwise it wraps the status and a message in a JGGError. The statusCode
 * field is the only state passed from the background phase to the main-thread phase.
 */
package sdk.requests;

import android.os.AsyncTask;
import android.util.Log;

import cz.msebera.android.httpclient.HttpRequestInterceptor;
import cz.msebera.android.httpclient.auth.AuthSchemeProvider;
import cz.msebera.android.httpclient.client.config.RequestConfig;
import cz.msebera.android.httpclient.client.methods.CloseableHttpResponse;
import cz.msebera.android.httpclient.client.protocol.RequestAcceptEncoding;
import cz.msebera.android.httpclient.client.protocol.RequestAddCookies;
import cz.msebera.android.httpclient.client.protocol.RequestAuthCache;
import cz.msebera.android.httpclient.client.protocol.RequestClientConnControl;
import cz.msebera.android.httpclient.client.protocol.RequestDefaultHeaders;
import cz.msebera.android.httpclient.client.protocol.RequestExpectContinue;
import cz.msebera.android.httpclient.client.protocol.ResponseContentEncoding;
import cz.msebera.android.httpclient.client.protocol.ResponseProcessCookies;
import cz.msebera.android.httpclient.config.Registry;
import cz.msebera.android.httpclient.config.RegistryBuilder;
import cz.msebera.android.httpclient.conn.socket.ConnectionSocketFactory;
import cz.msebera.android.httpclient.conn.socket.PlainConnectionSocketFactory;
import cz.msebera.android.httpclient.conn.ssl.DefaultHostnameVerifier;
import cz.msebera.android.httpclient.conn.ssl.SSLConnectionSocketFactory;
import cz.msebera.android.httpclient.conn.util.PublicSuffixMatcher;
import cz.msebera.android.httpclient.conn.util.PublicSuffixMatcherLoader;
import cz.msebera.android.httpclient.cookie.CookieSpecProvider;
import cz.msebera.android.httpclient.impl.auth.BasicSchemeFactory;
import cz.msebera.android.httpclient.impl.auth.DigestSchemeFactory;
import cz.msebera.android.httpclient.impl.auth.NTLMSchemeFactory;
import cz.msebera.android.httpclient.impl.client.BasicCookieStore;
import cz.msebera.android.httpclient.impl.client.BasicCredentialsProvider;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.DefaultClientConnectionReuseStrategy;
import cz.msebera.android.httpclient.impl.client.DefaultConnectionKeepAliveStrategy;
import cz.msebera.android.httpclient.impl.client.DefaultHttpRequestRetryHandler;
import cz.msebera.android.httpclient.impl.client.DefaultRedirectStrategy;
import cz.msebera.android.httpclient.impl.client.DefaultUserTokenHandler;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;
import cz.msebera.android.httpclient.impl.client.ProxyAuthenticationStrategy;
import cz.msebera.android.httpclient.impl.client.TargetAuthenticationStrategy;
import cz.msebera.android.httpclient.impl.conn.DefaultHttpClientConnectionOperator;
import cz.msebera.android.httpclient.impl.conn.DefaultRoutePlanner;
import cz.msebera.android.httpclient.impl.conn.DefaultSchemePortResolver;
import cz.msebera.android.httpclient.impl.conn.PoolingHttpClientConnectionManager;
import cz.msebera.android.httpclient.impl.cookie.DefaultCookieSpecProvider;
import cz.msebera.android.httpclient.impl.cookie.IgnoreSpecProvider;
import cz.msebera.android.httpclient.impl.cookie.NetscapeDraftSpecProvider;
import cz.msebera.android.httpclient.impl.cookie.RFC6265CookieSpecProvider;
import cz.msebera.android.httpclient.impl.execchain.MainClientExec;
import cz.msebera.android.httpclient.impl.execchain.ProtocolExec;
import cz.msebera.android.httpclient.impl.execchain.RedirectExec;
import cz.msebera.android.httpclient.impl.execchain.RetryExec;
import cz.msebera.android.httpclient.protocol.HttpRequestExecutor;
import cz.msebera.android.httpclient.protocol.ImmutableHttpProcessor;
import cz.msebera.android.httpclient.protocol.RequestContent;
import cz.msebera.android.httpclient.protocol.RequestTargetHost;
import cz.msebera.android.httpclient.protocol.RequestUserAgent;
import cz.msebera.android.httpclient.ssl.SSLInitializationException;
import cz.msebera.android.httpclient.util.Args;
import cz.msebera.android.httpclient.util.EntityUtils;
import cz.msebera.android.httpclient.util.VersionInfo;

import com.bravivio.androidsdk.callbacks.ResultListener;
import com.bravivio.androidsdk.networking.results.JGGError;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

import httpclient.InternalHttpClient;

/**
 *
 * A basic API Asynctask that handles httpclient construction, executing request, and handling response.
 * Subclasses create request objects (get or post) and specify object to parse the json string return from
 * the api call into.
 *
 */
public abstract class JggApiTask<T> extends AsyncTask {

  /**
   * Written in doInBackground and read in onPostExecute. It holds the server's status, or 500 when
   * the request or the body read threw.
   */
  public int statusCode;
  /**
   * Called with the parsed body only for a status of exactly 200.
   */
  public final ResultListener<T> successListener;
  /**
   * Receives every non-200 outcome, including the 500 that stands for a local exception.
   */
  public final ResultListener<JGGError> errorListener;

  public JggApiTask(ResultListener<T> successListener, ResultListener<JGGError> errorListener) {
    this.successListener = successListener;
    this.errorListener = errorListener;
  }

  /**
   * Builds and sends the subclass's request with the given client on the background thread.
   * doInBackground reads and closes the returned response, and any exception thrown here becomes a
   * 500 result.
   */
  public abstract CloseableHttpResponse executeRequest(CloseableHttpClient client) throws IOException;

  /**
   * Called from onPostExecute on the main thread, only for 200 responses; exceptions thrown here
   * are not caught by the task.
   */
  public abstract T parseResponse(String jsonString);

  /**
   * Builds a new client on every run, then returns the response body. On any exception it returns
   * the exception's message, or its name when it has none, with status 500. Errors while setting
   * up the TLS context occur before the try, so they are thrown instead of being reported.
   */
  @Override
  public Object doInBackground(Object[] objects) {
    String result = "";
    PublicSuffixMatcher suffixMatcher = PublicSuffixMatcherLoader.getDefault();
    // The argument is the wait-for-continue timeout in milliseconds.
    HttpRequestExecutor requestExecutor = new HttpRequestExecutor(3000);
    // Checks the host name against the server certificate using the default public suffix list,
    // which the cookie specs below also use.
    DefaultHostnameVerifier hostnameVerifier = new DefaultHostnameVerifier(suffixMatcher);
    SSLContext sslContext;
    try {
      sslContext = SSLContext.getInstance("TLS");
      // Null key managers, trust managers and random source make the context use the platform
      // defaults, so server certificates are checked against the system trust store.
      sslContext.init(null, null, null);
    } catch (NoSuchAlgorithmException e) {
      String message = e.getMessage();
      // Wrapped in an unchecked exception because doInBackground cannot declare checked ones.
      throw new SSLInitializationException(message, e);
    } catch (KeyManagementException e) {
      String message = e.getMessage();
      throw new SSLInitializationException(message, e);
    }
    SSLSocketFactory socketFactory = Args.notNull(sslContext, "SSL context").getSocketFactory();
    // Null protocol and cipher-suite lists keep the socket factory's defaults.
    SSLConnectionSocketFactory sslConnectionFactory = new SSLConnectionSocketFactory(socketFactory, null, null, hostnameVerifier);
    RegistryBuilder<ConnectionSocketFactory> socketFactories = RegistryBuilder.create();
    PlainConnectionSocketFactory plainConnectionFactory = PlainConnectionSocketFactory.INSTANCE;
    Args.notBlank("http", "ID");
    Args.notNull(plainConnectionFactory, "Item");
    Locale locale = Locale.ROOT;
    // Scheme ids are stored lower-cased under Locale.ROOT, so "http" and "https" map to the plain
    // and TLS factories whatever the device locale is.
    socketFactories.register("http".toLowerCase(locale), plainConnectionFactory);
    Args.notBlank("https", "ID");
    Args.notNull(sslConnectionFactory, "Item");
    socketFactories.register("https".toLowerCase(locale), sslConnectionFactory);
    Registry<ConnectionSocketFactory> socketFactoryRegistry = socketFactories.build();
    // Null resolvers make the operator use its default port resolver and DNS resolver.
    DefaultHttpClientConnectionOperator connectionOperator = new DefaultHttpClientConnectionOperator(socketFactoryRegistry, null, null);
    // No connection time-to-live (-1).
    PoolingHttpClientConnectionManager connManager = new PoolingHttpClientConnectionManager(connectionOperator, null, -1L, TimeUnit.MILLISECONDS);
    DefaultClientConnectionReuseStrategy reuseStrategy = DefaultClientConnectionReuseStrategy.INSTANCE;
    DefaultConnectionKeepAliveStrategy keepAliveStrategy = DefaultConnectionKeepAliveStrategy.INSTANCE;
    TargetAuthenticationStrategy targetAuthStrategy = TargetAuthenticationStrategy.INSTANCE;
    ProxyAuthenticationStrategy proxyAuthStrategy = ProxyAuthenticationStrategy.INSTANCE;
    DefaultUserTokenHandler userTokenHandler = DefaultUserTokenHandler.INSTANCE;
    ClassLoader classLoader = HttpClientBuilder.class.getClassLoader();
    Args.notNull("cz.msebera.android.httpclient.client", "Package identifier");
    // Uses the thread's context class loader when the library class reports no loader of its own.
    ClassLoader loader = classLoader == null ? Thread.currentThread().getContextClassLoader() : classLoader;
    // read the client library's version.properties for the user agent
    Properties properties = null;
    try {
      // The dots in the package name become slashes, giving the path
      // cz/msebera/android/httpclient/client/version.properties.
      InputStream resourceAsStream = loader.getResourceAsStream(new StringBuilder()
          .append("cz.msebera.android.httpclient.client".replace('.', '/')).append("/")
          .append("version.properties").toString());
      if (resourceAsStream != null) {
        Properties loaded = new Properties();
        try {
          loaded.load(resourceAsStream);
        } catch (Throwable t) {
          // Closes the stream before rethrowing so that a failed load does not leave it open. An
          // IOException then reaches the outer catch, and properties stays null.
          resourceAsStream.close();
          throw t;
        }
        properties = loaded;
        try {
          resourceAsStream.close();
        } catch (IOException ignored) {
          // the properties are already loaded
        }
      }
    } catch (IOException e) {
      // no version information available
    }
    VersionInfo versionInfo;
    if (properties != null) {
      Args.notNull("cz.msebera.android.httpclient.client", "Package identifier");
      String rawModule = (String) properties.get("info.module");
      // Treats an empty value like a missing one: info.module="" yields null. A missing key is
      // already null.
      String module = rawModule != null && rawModule.length() < 1 ? null : rawModule;
      String rawRelease = (String) properties.get("info.release");
      // An empty value, or the build placeholder left unreplaced, counts as no release.
      String release = rawRelease != null && (rawRelease.length() < 1 || rawRelease.equals("${pom.version}")) ? null : rawRelease;
      String rawTimestamp = (String) properties.get("info.timestamp");
      String timestamp = rawTimestamp != null && (rawTimestamp.length() < 1 || rawTimestamp.equals("${mvn.timestamp}")) ? null : rawTimestamp;
      String classLoaderName = loader != null ? loader.toString() : null;
      // VersionInfo's constructor is protected, hence the empty subclass.
      versionInfo = new VersionInfo("cz.msebera.android.httpclient.client", module, release, timestamp, classLoaderName) { };
    } else {
      versionInfo = null;
    }
    // With a release R this gives "Apache-HttpClient/R (Java/<java.version>)". Without properties
    // the release part reads UNAVAILABLE.
    String userAgent = String.format("%s/%s (Java/%s)", "Apache-HttpClient", versionInfo != null ? versionInfo.getRelease() : "UNAVAILABLE",
        System.getProperty("java.version"));
    // Processor for the request that opens a tunnel through a proxy. It sets only Host and
    // User-Agent.
    HttpRequestInterceptor[] proxyInterceptors = {new RequestTargetHost(), new RequestUserAgent(userAgent)};
    ImmutableHttpProcessor proxyProcessor = new ImmutableHttpProcessor(proxyInterceptors, null);
    MainClientExec mainExec = new MainClientExec(requestExecutor, connManager, reuseStrategy, keepAliveStrategy, proxyProcessor,
        targetAuthStrategy, proxyAuthStrategy, userTokenHandler);
    // Interceptors run in this order: default headers (none given), content headers, Host,
    // Connection, User-Agent and Expect. RequestContent(false) makes a request that already has
    // Content-Length or Transfer-Encoding fail instead of having those headers overwritten.
    HttpRequestInterceptor[] requestInterceptors = {new RequestDefaultHeaders(null), new RequestContent(false), new RequestTargetHost(),
        new RequestClientConnControl(), new RequestUserAgent(userAgent), new RequestExpectContinue()};
    LinkedList requestInterceptorList = new LinkedList<>();
    HashMap requestInterceptorsByClass = new HashMap<>();
    // an interceptor replaces an earlier one of the same class
    for (int i = 0; i < 6; i++) {
      HttpRequestInterceptor interceptor = requestInterceptors[i];
      if (interceptor != null) {
        Object previous = requestInterceptorsByClass.remove(interceptor.getClass());
        if (previous != null) {
          requestInterceptorList.remove(previous);
        }
        requestInterceptorsByClass.put(interceptor.getClass(), interceptor);
        requestInterceptorList.addLast(interceptor);
      }
    }
    // Cookie, Accept-Encoding and auth-cache interceptors are added after the six above, using the
    // same replace-by-class step. None of their classes is present yet, so each one is simply
    // appended.
    RequestAddCookies addCookies = new RequestAddCookies();
    Object previousAddCookies = requestInterceptorsByClass.remove(RequestAddCookies.class);
    if (previousAddCookies != null) {
      requestInterceptorList.remove(previousAddCookies);
    }
    requestInterceptorsByClass.put(RequestAddCookies.class, addCookies);
    requestInterceptorList.addLast(addCookies);
    RequestAcceptEncoding acceptEncoding = new RequestAcceptEncoding(null);
    Object previousAcceptEncoding = requestInterceptorsByClass.remove(RequestAcceptEncoding.class);
    if (previousAcceptEncoding != null) {
      requestInterceptorList.remove(previousAcceptEncoding);
    }
    requestInterceptorsByClass.put(RequestAcceptEncoding.class, acceptEncoding);
    requestInterceptorList.addLast(acceptEncoding);
    RequestAuthCache authCache = new RequestAuthCache();
    Object previousAuthCache = requestInterceptorsByClass.remove(RequestAuthCache.class);
    if (previousAuthCache != null) {
      requestInterceptorList.remove(previousAuthCache);
    }
    requestInterceptorsByClass.put(RequestAuthCache.class, authCache);
    requestInterceptorList.addLast(authCache);
    ResponseProcessCookies processCookies = new ResponseProcessCookies();
    // Response interceptors run in list order: cookies from Set-Cookie headers are stored first,
    // then compressed bodies are decoded before EntityUtils reads them.
    LinkedList responseInterceptorList = new LinkedList<>();
    HashMap responseInterceptorsByClass = new HashMap<>();
    Object previousProcessCookies = responseInterceptorsByClass.remove(ResponseProcessCookies.class);
    if (previousProcessCookies != null) {
      responseInterceptorList.remove(previousProcessCookies);
    }
    responseInterceptorsByClass.put(ResponseProcessCookies.class, processCookies);
    responseInterceptorList.addLast(processCookies);
    ResponseContentEncoding contentEncoding = new ResponseContentEncoding(null);
    Object previousContentEncoding = responseInterceptorsByClass.remove(ResponseContentEncoding.class);
    if (previousContentEncoding != null) {
      responseInterceptorList.remove(previousContentEncoding);
    }
    responseInterceptorsByClass.put(ResponseContentEncoding.class, contentEncoding);
    responseInterceptorList.addLast(contentEncoding);
    LinkedList requestInterceptorsCopy = new LinkedList<>(requestInterceptorList);
    LinkedList responseInterceptorsCopy = new LinkedList<>(responseInterceptorList);
    ImmutableHttpProcessor httpProcessor = new ImmutableHttpProcessor(requestInterceptorsCopy, responseInterceptorsCopy);
    ProtocolExec protocolExec = new ProtocolExec(mainExec, httpProcessor);
    DefaultHttpRequestRetryHandler retryHandler = DefaultHttpRequestRetryHandler.INSTANCE;
    RetryExec retryExec = new RetryExec(protocolExec, retryHandler);
    DefaultSchemePortResolver schemePortResolver = DefaultSchemePortResolver.INSTANCE;
    DefaultRoutePlanner routePlanner = new DefaultRoutePlanner(schemePortResolver);
    DefaultRedirectStrategy redirectStrategy = DefaultRedirectStrategy.INSTANCE;
    // The execution chain runs from the outside in: RedirectExec follows redirects, RetryExec
    // retries I/O failures under the default retry handler, ProtocolExec applies the interceptors,
    // and MainClientExec uses the pooled connection.
    RedirectExec redirectExec = new RedirectExec(retryExec, routePlanner, redirectStrategy);
    // Auth scheme ids are lower-cased like the socket scheme ids. They only answer challenges for
    // which credentialsProvider holds credentials, and it starts empty.
    RegistryBuilder<AuthSchemeProvider> authSchemes = RegistryBuilder.create();
    BasicSchemeFactory basicScheme = new BasicSchemeFactory(null);
    Args.notBlank("Basic", "ID");
    Args.notNull(basicScheme, "Item");
    Locale authLocale = Locale.ROOT;
    authSchemes.register("Basic".toLowerCase(authLocale), basicScheme);
    DigestSchemeFactory digestScheme = new DigestSchemeFactory(null);
    Args.notBlank("Digest", "ID");
    Args.notNull(digestScheme, "Item");
    authSchemes.register("Digest".toLowerCase(authLocale), digestScheme);
    NTLMSchemeFactory ntlmScheme = new NTLMSchemeFactory();
    Args.notBlank("NTLM", "ID");
    Args.notNull(ntlmScheme, "Item");
    authSchemes.register("NTLM".toLowerCase(authLocale), ntlmScheme);
    Registry<AuthSchemeProvider> authSchemeRegistry = authSchemes.build();
    DefaultCookieSpecProvider.CompatibilityLevel compatibilityLevel = DefaultCookieSpecProvider.CompatibilityLevel.DEFAULT;
    DefaultCookieSpecProvider defaultCookieSpec = new DefaultCookieSpecProvider(compatibilityLevel, suffixMatcher, null, false);
    RFC6265CookieSpecProvider.CompatibilityLevel relaxedLevel = RFC6265CookieSpecProvider.CompatibilityLevel.RELAXED;
    RFC6265CookieSpecProvider relaxedCookieSpec = new RFC6265CookieSpecProvider(relaxedLevel, suffixMatcher);
    RFC6265CookieSpecProvider.CompatibilityLevel strictLevel = RFC6265CookieSpecProvider.CompatibilityLevel.STRICT;
    RFC6265CookieSpecProvider strictCookieSpec = new RFC6265CookieSpecProvider(strictLevel, suffixMatcher);
    // Maps cookie policy names to providers; "default", "best-match" and "compatibility" share one
    // provider. RequestConfig.DEFAULT names no policy, so the "default" entry applies.
    Registry<CookieSpecProvider> cookieSpecRegistry = RegistryBuilder.<CookieSpecProvider>create().register("default", defaultCookieSpec)
        .register("best-match", defaultCookieSpec).register("compatibility", defaultCookieSpec).register("standard", relaxedCookieSpec)
        .register("standard-strict", strictCookieSpec).register("netscape", new NetscapeDraftSpecProvider(null))
        .register("ignoreCookies", new IgnoreSpecProvider()).build();
    // The cookie store and credentials are new on each run, so cookies from one task are never
    // sent by another.
    BasicCookieStore cookieStore = new BasicCookieStore();
    BasicCredentialsProvider credentialsProvider = new BasicCredentialsProvider();
    ArrayList<Closeable> closeables = new ArrayList<>(1);
    // Closing the client runs connManager.shutdown through this list, which closes every pooled
    // connection.
    closeables.add(connManager::shutdown);
    RequestConfig requestConfig = RequestConfig.DEFAULT;
    // The client holds the connection manager through closeables, so each client must be closed to
    // release its sockets.
    InternalHttpClient client = new InternalHttpClient(redirectExec, connManager, routePlanner, cookieSpecRegistry, authSchemeRegistry, cookieStore,
        credentialsProvider, requestConfig, closeables);
    try {
      // request happens here
      CloseableHttpResponse response = executeRequest(client);

      // The status is stored before the body is read. If reading the body throws, the catch below
      // overwrites the status with 500.
      statusCode = response.getStatusLine().getStatusCode();
      // Decodes with the charset the response declares, or ISO-8859-1 when none is declared. A
      // response with no entity makes this throw, which also ends as a 500.
      result = EntityUtils.toString(response.getEntity());

      // close the connection
      response.close();
      client.close();

    } catch(Exception e) {
      // Network errors and request-building errors alike are reported as 500, with the message (or
      // the exception's name when it has none) as the body.
      result = e.getMessage() != null ? e.getMessage() : e.toString();
      // In this case the body is plain text, not JSON, so onPostExecute's message extraction fails
      // and the text itself becomes the error message.
      statusCode = 500;
      // closing the client shuts its connection manager down, and with it any open response
      client.close();
    }
    // This value becomes the argument to onPostExecute.
    return result;
  }

  @Override
  public void onPostExecute(Object result) {
    // The cast holds because doInBackground returns a String on every path that returns normally.
    String jsonResult = (String)result;
    // Only exactly 200 counts as success; a 201 or 204 goes to errorListener.
    if (statusCode == 200) {
      successListener.callback(parseResponse(jsonResult));
    } else {
      // extract message
      try {
        // For example, a body {"message":"expired"} with status 401 gives JGGError(401,
        // "expired"). A body that is not JSON, or that has no "message" key, leaves jsonResult as
        // the raw body.
        JSONObject json = new JSONObject(jsonResult);
        jsonResult = json.getString("message");
      } catch (JSONException e) {
        Log.d("JGGHttpUtilities", e.getMessage());
      }
      errorListener.callback(new JGGError(statusCode, jsonResult));
    }
  }
}
