// Stand-in adapter: the short name b.a.a.a.o0.k.e_2 for cz.msebera.android.httpclient.impl.execchain.ProtocolExec.
package b.a.a.a.o0.k;

import cz.msebera.android.httpclient.impl.execchain.ClientExecChain;
import cz.msebera.android.httpclient.impl.execchain.ProtocolExec;
import cz.msebera.android.httpclient.protocol.HttpProcessor;

public class e_2 extends ProtocolExec {
  public e_2(ClientExecChain requestExecutor, HttpProcessor httpProcessor) {
    super(requestExecutor, httpProcessor);
  }
}
