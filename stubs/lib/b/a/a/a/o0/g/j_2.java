// Stand-in adapter: the short name b.a.a.a.o0.g.j_2 for the Closeable that HttpClientBuilder.build() adds to shut its
// connection manager down (an anonymous class there, so written out).
package b.a.a.a.o0.g;

import java.io.Closeable;

public class j_2 implements Closeable {
  private final b.a.a.a.o0.h.m_2 connManager;

  public j_2(k_2 builder, b.a.a.a.o0.h.m_2 connManager) {
    this.connManager = connManager;
  }

  @Override
  public void close() {
    connManager.shutdown();
  }
}
