// Stand-in adapter: the short name b.a.a.a.o0.f.c_2 for cz.msebera.android.httpclient.impl.auth.BasicSchemeFactory.
package b.a.a.a.o0.f;

import cz.msebera.android.httpclient.impl.auth.BasicSchemeFactory;
import java.nio.charset.Charset;

public class c_2 extends BasicSchemeFactory {
  public c_2(Charset charset) {
    super(charset);
  }
}
