// Stand-in adapter: the short name b.a.a.a.t0.h_2 for cz.msebera.android.httpclient.protocol.RequestTargetHost.
package b.a.a.a.t0;

import b.a.a.a.q_2;
import cz.msebera.android.httpclient.protocol.RequestTargetHost;

public class h_2 extends RequestTargetHost implements q_2 {
}
