// Stand-in adapter: the short name b.a.a.a.h0.o.g_2 for cz.msebera.android.httpclient.client.protocol.RequestExpectContinue.
package b.a.a.a.h0.o;

import b.a.a.a.q_2;
import cz.msebera.android.httpclient.client.protocol.RequestExpectContinue;

public class g_2 extends RequestExpectContinue implements q_2 {
}
