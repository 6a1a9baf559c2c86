// Stand-in adapter: the short name b.a.a.a.o0.g.c_2 for cz.msebera.android.httpclient.impl.client.BasicCookieStore.
package b.a.a.a.o0.g;

import cz.msebera.android.httpclient.impl.client.BasicCookieStore;

public class c_2 extends BasicCookieStore {
}
