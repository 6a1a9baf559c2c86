package sdk.requests;

import android.os.AsyncTask;
import android.util.Log;

import b.a.a.a.o0.g.i_2;
import b.a.a.a.o0.g.k_2;
import b.a.a.a.o0.g.l_2;
import b.a.a.a.o0.g.p_2;
import b.a.a.a.o0.h.m_2;
import b.a.a.a.o0.i.g0;
import b.a.a.a.o0.i.n_2;
import b.a.a.a.o0.i.t_2;
import b.a.a.a.o0.k.c_2;
import b.a.a.a.o0.k.j_2;
import b.a.a.a.q_2;
import b.a.a.a.t0.h_2;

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

/**
 *
 * A basic API Asynctask that handles httpclient construction, executing request, and handling response.
 * Subclasses create request objects (get or post) and specify object to parse the json string return from
 * the api call into.
 *
 */
public abstract class JggApiTask<T> extends AsyncTask {

  /**
   * Set in doInBackground before it returns, and read in onPostExecute. Exactly 200 selects the
   * success listener; any other value selects the error listener.
   */
  public int statusCode;
  public final ResultListener<T> successListener;
  public final ResultListener<JGGError> errorListener;

  public JggApiTask(ResultListener<T> successListener, ResultListener<JGGError> errorListener) {
    this.successListener = successListener;
    this.errorListener = errorListener;
  }

  /**
   * Builds and executes the request on the given client. An IOException thrown here becomes status
   * 500.
   */
  public abstract c_2 createRequest(l_2 client) throws IOException;

  /**
   * Receives the raw body, and only when the status is exactly 200.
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
    k_2 params = new k_2();
    b.a.a.a.k0.q.d_2 suffixMatcher = b.a.a.a.k0.q.e_2.a();
    b.a.a.a.t0.e_2 requestExecutor = new b.a.a.a.t0.e_2(3000);
    b.a.a.a.k0.p.d_2 hostnameVerifier = new b.a.a.a.k0.p.d_2(suffixMatcher);
    Object socketFactoryDefault = b.a.a.a.k0.p.f_2.a;
    SSLContext sslContext;
    try {
      sslContext = SSLContext.getInstance("TLS");
      // Passing nulls uses the platform's default key managers, trust managers and random source.
      sslContext.init(null, null, null);
    } catch (NoSuchAlgorithmException e) {
      String message = e.getMessage();
      throw new b.a.a.a.u0.a_2(message, e);
    } catch (KeyManagementException e) {
      String message = e.getMessage();
      throw new b.a.a.a.u0.a_2(message, e);
    }
    SSLSocketFactory socketFactory = c.a_2.j(sslContext, "SSL context").getSocketFactory();
    b.a.a.a.k0.p.f_2 sslConnectionFactory = new b.a.a.a.k0.p.f_2(socketFactory, null, null, hostnameVerifier);
    HashMap socketFactories = new HashMap<>();
    b.a.a.a.k0.o.c_2 plainConnectionFactory = b.a.a.a.k0.o.c_2.a;
    c.a_2.C("http", "ID");
    c.a_2.j(plainConnectionFactory, "Item");
    Locale locale = Locale.ROOT;
    // Keys are lowercased with Locale.ROOT so that they do not depend on the device locale.
    socketFactories.put("http".toLowerCase(locale), plainConnectionFactory);
    c.a_2.C("https", "ID");
    c.a_2.j(sslConnectionFactory, "Item");
    socketFactories.put("https".toLowerCase(locale), sslConnectionFactory);
    b.a.a.a.j0.d_2 socketFactoryRegistry = new b.a.a.a.j0.d_2<>(socketFactories);
    TimeUnit ttlUnit = params.a;
    TimeUnit unit = ttlUnit == null ? TimeUnit.MILLISECONDS : ttlUnit;
    b.a.a.a.o0.h.e_2 connectionOperator = new b.a.a.a.o0.h.e_2(socketFactoryRegistry, null, null);
    m_2 connManager = new m_2(connectionOperator, null, -1L, unit);
    b.a.a.a.o0.g.e_2 reuseStrategy = b.a.a.a.o0.g.e_2.a;
    b.a.a.a.o0.g.f_2 keepAliveStrategy = b.a.a.a.o0.g.f_2.a;
    p_2 targetAuthStrategy = p_2.e;
    b.a.a.a.o0.g.m_2 proxyAuthStrategy = b.a.a.a.o0.g.m_2.e;
    i_2 userTokenHandler = i_2.a;
    ClassLoader classLoader = k_2.class.getClassLoader();
    c.a_2.j("cz.msebera.android.httpclient.client", "Package identifier");
    ClassLoader loader = classLoader == null ? Thread.currentThread().getContextClassLoader() : classLoader;
    // read the client library's version.properties for the user agent
    Properties properties = null;
    try {
      InputStream resourceAsStream = loader.getResourceAsStream(new StringBuilder()
          .append("cz.msebera.android.httpclient.client".replace('.', '/')).append("/")
          .append("version.properties").toString());
      // If the resource is absent, properties stays null and the user agent reads UNAVAILABLE.
      if (resourceAsStream != null) {
        Properties loaded = new Properties();
        // If loading fails, the stream is closed and the error rethrown. An IOException then
        // reaches the outer catch and leaves properties null.
        try {
          loaded.load(resourceAsStream);
        } catch (Throwable t) {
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
    b.a.a.a.v0.d_2 versionInfo;
    if (properties != null) {
      c.a_2.j("cz.msebera.android.httpclient.client", "Package identifier");
      String rawModule = (String) properties.get("info.module");
      // An empty value counts as absent.
      String module = rawModule != null && rawModule.length() < 1 ? null : rawModule;
      String rawRelease = (String) properties.get("info.release");
      // Empty values and unresolved build placeholders count as no release.
      String release = rawRelease != null && (rawRelease.length() < 1 || rawRelease.equals("${pom.version}")) ? null : rawRelease;
      String rawTimestamp = (String) properties.get("info.timestamp");
      String timestamp = rawTimestamp != null && (rawTimestamp.length() < 1 || rawTimestamp.equals("${mvn.timestamp}")) ? null : rawTimestamp;
      String classLoaderName = loader != null ? loader.toString() : null;
      versionInfo = new b.a.a.a.v0.d_2("cz.msebera.android.httpclient.client", module, release, timestamp, classLoaderName);
    } else {
      versionInfo = null;
    }
    // With no properties file this gives "Apache-HttpClient/UNAVAILABLE (Java/<java.version>)".
    String userAgent = String.format("%s/%s (Java/%s)", "Apache-HttpClient", versionInfo != null ? versionInfo.c_4 : "UNAVAILABLE",
        System.getProperty("java.version"));
    q_2[] proxyInterceptors = {new h_2(), new b.a.a.a.t0.i_2(userAgent)};
    b.a.a.a.t0.f_2 proxyProcessor = new b.a.a.a.t0.f_2(proxyInterceptors, null);
    b.a.a.a.o0.k.d_2 mainExec = new b.a.a.a.o0.k.d_2(requestExecutor, connManager, reuseStrategy, keepAliveStrategy, proxyProcessor,
        targetAuthStrategy, proxyAuthStrategy, userTokenHandler);
    q_2[] requestInterceptors = {new b.a.a.a.h0.o.f_2(null), new b.a.a.a.t0.g_2(false), new h_2(), new b.a.a.a.h0.o.e_2(),
        new b.a.a.a.t0.i_2(userAgent), new b.a.a.a.h0.o.g_2()};
    LinkedList requestInterceptorList = new LinkedList<>();
    HashMap requestInterceptorsByClass = new HashMap<>();
    // an interceptor replaces an earlier one of the same class
    for (int i = 0; i < 6; i++) {
      q_2 interceptor = requestInterceptors[i];
      if (interceptor != null) {
        Object previous = requestInterceptorsByClass.remove(interceptor.getClass());
        if (previous != null) {
          requestInterceptorList.remove(previous);
        }
        requestInterceptorsByClass.put(interceptor.getClass(), interceptor);
        requestInterceptorList.addLast(interceptor);
      }
    }
    // These are added after the six above under the same replace-by-class rule, so they run last
    // in this order.
    b.a.a.a.h0.o.c_2 addCookies = new b.a.a.a.h0.o.c_2();
    Object previousAddCookies = requestInterceptorsByClass.remove(b.a.a.a.h0.o.c_2.class);
    if (previousAddCookies != null) {
      requestInterceptorList.remove(previousAddCookies);
    }
    requestInterceptorsByClass.put(b.a.a.a.h0.o.c_2.class, addCookies);
    requestInterceptorList.addLast(addCookies);
    b.a.a.a.h0.o.b_2 acceptEncoding = new b.a.a.a.h0.o.b_2(null);
    Object previousAcceptEncoding = requestInterceptorsByClass.remove(b.a.a.a.h0.o.b_2.class);
    if (previousAcceptEncoding != null) {
      requestInterceptorList.remove(previousAcceptEncoding);
    }
    requestInterceptorsByClass.put(b.a.a.a.h0.o.b_2.class, acceptEncoding);
    requestInterceptorList.addLast(acceptEncoding);
    b.a.a.a.h0.o.d_2 authCache = new b.a.a.a.h0.o.d_2();
    Object previousAuthCache = requestInterceptorsByClass.remove(b.a.a.a.h0.o.d_2.class);
    if (previousAuthCache != null) {
      requestInterceptorList.remove(previousAuthCache);
    }
    requestInterceptorsByClass.put(b.a.a.a.h0.o.d_2.class, authCache);
    requestInterceptorList.addLast(authCache);
    b.a.a.a.h0.o.i_2 processCookies = new b.a.a.a.h0.o.i_2();
    LinkedList responseInterceptorList = new LinkedList<>();
    HashMap responseInterceptorsByClass = new HashMap<>();
    Object previousProcessCookies = responseInterceptorsByClass.remove(b.a.a.a.h0.o.i_2.class);
    if (previousProcessCookies != null) {
      responseInterceptorList.remove(previousProcessCookies);
    }
    responseInterceptorsByClass.put(b.a.a.a.h0.o.i_2.class, processCookies);
    responseInterceptorList.addLast(processCookies);
    b.a.a.a.h0.o.h_2 contentEncoding = new b.a.a.a.h0.o.h_2(null);
    Object previousContentEncoding = responseInterceptorsByClass.remove(b.a.a.a.h0.o.h_2.class);
    if (previousContentEncoding != null) {
      responseInterceptorList.remove(previousContentEncoding);
    }
    responseInterceptorsByClass.put(b.a.a.a.h0.o.h_2.class, contentEncoding);
    responseInterceptorList.addLast(contentEncoding);
    // The processor receives copies, so later changes to these lists do not reach it.
    LinkedList requestInterceptorsCopy = new LinkedList<>(requestInterceptorList);
    LinkedList responseInterceptorsCopy = new LinkedList<>(responseInterceptorList);
    b.a.a.a.t0.f_2 httpProcessor = new b.a.a.a.t0.f_2(requestInterceptorsCopy, responseInterceptorsCopy);
    b.a.a.a.o0.k.e_2 protocolExec = new b.a.a.a.o0.k.e_2(mainExec, httpProcessor);
    b.a.a.a.o0.g.g_2 retryHandler = b.a.a.a.o0.g.g_2.a;
    j_2 retryExec = new j_2(protocolExec, retryHandler);
    b.a.a.a.o0.h.j_2 schemePortResolver = b.a.a.a.o0.h.j_2.a;
    b.a.a.a.o0.h.i_2 routePlanner = new b.a.a.a.o0.h.i_2(schemePortResolver);
    b.a.a.a.o0.g.h_2 redirectStrategy = b.a.a.a.o0.g.h_2.a;
    b.a.a.a.o0.k.f_2 redirectExec = new b.a.a.a.o0.k.f_2(retryExec, routePlanner, redirectStrategy);
    HashMap authSchemes = new HashMap<>();
    b.a.a.a.o0.f.c_2 basicScheme = new b.a.a.a.o0.f.c_2(null);
    c.a_2.C("Basic", "ID");
    c.a_2.j(basicScheme, "Item");
    Locale authLocale = Locale.ROOT;
    // Names are stored lowercased with Locale.ROOT, so "NTLM" is registered as "ntlm".
    authSchemes.put("Basic".toLowerCase(authLocale), basicScheme);
    b.a.a.a.o0.f.e_2 digestScheme = new b.a.a.a.o0.f.e_2(null);
    c.a_2.C("Digest", "ID");
    c.a_2.j(digestScheme, "Item");
    authSchemes.put("Digest".toLowerCase(authLocale), digestScheme);
    b.a.a.a.o0.f.l_2 ntlmScheme = new b.a.a.a.o0.f.l_2();
    c.a_2.C("NTLM", "ID");
    c.a_2.j(ntlmScheme, "Item");
    authSchemes.put("NTLM".toLowerCase(authLocale), ntlmScheme);
    b.a.a.a.j0.d_2 authSchemeRegistry = new b.a.a.a.j0.d_2<>(authSchemes);
    b.a.a.a.o0.i.l_2.b_2 compatibilityLevel = b.a.a.a.o0.i.l_2.b_2.DEFAULT;
    b.a.a.a.o0.i.l_2 defaultCookieSpec = new b.a.a.a.o0.i.l_2(compatibilityLevel, suffixMatcher, null, false);
    g0.b_2 relaxedLevel = g0.b_2.RELAXED;
    g0 relaxedCookieSpec = new g0(relaxedLevel, suffixMatcher);
    g0.b_2 strictLevel = g0.b_2.STRICT;
    g0 strictCookieSpec = new g0(strictLevel, suffixMatcher);
    // "default", "best-match" and "compatibility" share one spec instance.
    b.a.a.a.j0.d_2 cookieSpecRegistry = new b.a.a.a.j0.e_2<>().a("default", defaultCookieSpec).a("best-match", defaultCookieSpec)
        .a("compatibility", defaultCookieSpec).a("standard", relaxedCookieSpec).a("standard-strict", strictCookieSpec)
        .a("netscape", new t_2(null)).a("ignoreCookies", new n_2()).a();
    b.a.a.a.o0.g.c_2 cookieStore = new b.a.a.a.o0.g.c_2();
    b.a.a.a.o0.g.d_2 credentialsProvider = new b.a.a.a.o0.g.d_2();
    ArrayList<Closeable> closeables = new ArrayList<>(1);
    closeables.add(new b.a.a.a.o0.g.j_2(params, connManager));
    b.a.a.a.h0.l.a_2 requestConfig = b.a.a.a.h0.l.a_2.a;
    l_2 client = new l_2(redirectExec, connManager, routePlanner, cookieSpecRegistry, authSchemeRegistry, cookieStore,
        credentialsProvider, requestConfig, closeables);
    try {
      // request happens here
      c_2 response = createRequest(client);

      // Status and body are both read from the response before it is closed.
      statusCode = response.a.d().getStatusCode();
      result = b.a.a.a.v0.c_2.b(response.a.b());

      // close the connection
      response.close();
      client.close();

    } catch(Exception e) {
      // Network errors and request-building errors alike are reported as 500, with the message (or
      // the exception's name when it has none) as the body.
      result = e.getMessage() != null ? e.getMessage() : e.toString();
      statusCode = 500;
      // closing the client shuts its connection manager down, and with it any open response
      client.close();
    }
    return result;
  }

  @Override
  public void onPostExecute(Object result) {
    String jsonResult = (String)result;
    // Only exactly 200 counts as success; other 2xx codes go to the error listener.
    if (statusCode == 200) {
      successListener.callback(parseResponse(jsonResult));
    } else {
      // extract message
      try {
        JSONObject json = new JSONObject(jsonResult);
        jsonResult = json.getString("message");
      } catch (JSONException e) {
        Log.d("JGGHttpUtilities", e.getMessage());
      }
      errorListener.callback(new JGGError(statusCode, jsonResult));
    }
  }
}
