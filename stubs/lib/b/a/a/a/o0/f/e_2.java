// Stand-in adapter: the short name b.a.a.a.o0.f.e_2 for cz.msebera.android.httpclient.impl.auth.DigestSchemeFactory.
package b.a.a.a.o0.f;

import cz.msebera.android.httpclient.impl.auth.DigestSchemeFactory;
import java.nio.charset.Charset;

public class e_2 extends DigestSchemeFactory {
  public e_2(Charset charset) {
    super(charset);
  }
}
