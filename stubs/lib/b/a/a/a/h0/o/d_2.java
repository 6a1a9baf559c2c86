// Stand-in adapter: the short name b.a.a.a.h0.o.d_2 for cz.msebera.android.httpclient.client.protocol.RequestAuthCache.
package b.a.a.a.h0.o;

import cz.msebera.android.httpclient.client.protocol.RequestAuthCache;

public class d_2 extends RequestAuthCache {
}
