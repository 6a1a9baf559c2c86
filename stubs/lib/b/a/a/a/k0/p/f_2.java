// Stand-in adapter: the short name b.a.a.a.k0.p.f_2 for cz.msebera.android.httpclient.conn.ssl.SSLConnectionSocketFactory.
package b.a.a.a.k0.p;

import cz.msebera.android.httpclient.conn.ssl.SSLConnectionSocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public class f_2 extends SSLConnectionSocketFactory {
  // Only read, never used; which real field it stands for is not known, so it holds the TLS protocol name.
  public static final Object a = SSLConnectionSocketFactory.TLS;

  public f_2(SSLSocketFactory socketFactory, String[] supportedProtocols, String[] supportedCipherSuites,
      HostnameVerifier hostnameVerifier) {
    super(socketFactory, supportedProtocols, supportedCipherSuites, hostnameVerifier);
  }
}
