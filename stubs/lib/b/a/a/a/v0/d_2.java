// Stand-in adapter: the short name b.a.a.a.v0.d_2 for cz.msebera.android.httpclient.util.VersionInfo.
package b.a.a.a.v0;

import cz.msebera.android.httpclient.util.VersionInfo;

public class d_2 extends VersionInfo {
  // The release (getRelease()).
  public final String c_4;

  public d_2(String pckg, String module, String release, String time, String clsldr) {
    super(pckg, module, release, time, clsldr);
    this.c_4 = getRelease();
  }
}
