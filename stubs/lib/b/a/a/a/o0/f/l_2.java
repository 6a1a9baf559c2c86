// Stand-in adapter: the short name b.a.a.a.o0.f.l_2 for cz.msebera.android.httpclient.impl.auth.NTLMSchemeFactory.
package b.a.a.a.o0.f;

import cz.msebera.android.httpclient.impl.auth.NTLMSchemeFactory;

public class l_2 extends NTLMSchemeFactory {
}
