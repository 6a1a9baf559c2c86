// Stand-in adapter: the short name b.a.a.a.v0.c_2 for cz.msebera.android.httpclient.util.EntityUtils (final).
package b.a.a.a.v0;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.ParseException;
import cz.msebera.android.httpclient.util.EntityUtils;
import java.io.IOException;

public class c_2 {
  public static String b(HttpEntity entity) throws IOException, ParseException {
    return EntityUtils.toString(entity);
  }
}
