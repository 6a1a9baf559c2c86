// Stand-in adapter: the short name b.a.a.a.o0.i.n_2 for cz.msebera.android.httpclient.impl.cookie.IgnoreSpecProvider.
package b.a.a.a.o0.i;

import cz.msebera.android.httpclient.impl.cookie.IgnoreSpecProvider;

public class n_2 extends IgnoreSpecProvider {
}
