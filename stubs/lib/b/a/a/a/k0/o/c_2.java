// Stand-in adapter: the short name b.a.a.a.k0.o.c_2 for cz.msebera.android.httpclient.conn.socket.PlainConnectionSocketFactory.
package b.a.a.a.k0.o;

import cz.msebera.android.httpclient.conn.socket.PlainConnectionSocketFactory;

public class c_2 extends PlainConnectionSocketFactory {
  public static final c_2 a = new c_2();
}
