// Stand-in adapter: the short name b.a.a.a.o0.g.d_2 for cz.msebera.android.httpclient.impl.client.BasicCredentialsProvider.
package b.a.a.a.o0.g;

import cz.msebera.android.httpclient.impl.client.BasicCredentialsProvider;

public class d_2 extends BasicCredentialsProvider {
}
