// Stand-in adapter: the short name b.a.a.a.h0.o.e_2 for cz.msebera.android.httpclient.client.protocol.RequestClientConnControl.
package b.a.a.a.h0.o;

import b.a.a.a.q_2;
import cz.msebera.android.httpclient.client.protocol.RequestClientConnControl;

public class e_2 extends RequestClientConnControl implements q_2 {
}
