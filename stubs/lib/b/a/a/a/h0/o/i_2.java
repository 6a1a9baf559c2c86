// Stand-in adapter: the short name b.a.a.a.h0.o.i_2 for cz.msebera.android.httpclient.client.protocol.ResponseProcessCookies.
package b.a.a.a.h0.o;

import cz.msebera.android.httpclient.client.protocol.ResponseProcessCookies;

public class i_2 extends ResponseProcessCookies {
}
