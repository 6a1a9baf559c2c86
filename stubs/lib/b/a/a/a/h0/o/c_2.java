// Stand-in adapter: the short name b.a.a.a.h0.o.c_2 for cz.msebera.android.httpclient.client.protocol.RequestAddCookies.
package b.a.a.a.h0.o;

import cz.msebera.android.httpclient.client.protocol.RequestAddCookies;

public class c_2 extends RequestAddCookies {
}
