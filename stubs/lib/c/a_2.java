// Stand-in adapter: the short name c.a_2 for cz.msebera.android.httpclient.util.Args.
package c;

import cz.msebera.android.httpclient.util.Args;

public class a_2 extends Args {
  public static <T> T j(T argument, String name) {
    return Args.notNull(argument, name);
  }

  public static <T extends CharSequence> T C(T argument, String name) {
    return Args.notBlank(argument, name);
  }
}
