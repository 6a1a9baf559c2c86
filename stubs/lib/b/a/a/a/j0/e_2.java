// Stand-in adapter: the short name b.a.a.a.j0.e_2 for cz.msebera.android.httpclient.config.RegistryBuilder (final, so held).
package b.a.a.a.j0;

import cz.msebera.android.httpclient.config.RegistryBuilder;

public class e_2<I> {
  private final RegistryBuilder<I> builder = RegistryBuilder.create();

  public e_2<I> a(String id, I item) {
    builder.register(id, item);
    return this;
  }

  public d_2<I> a() {
    return new d_2<>(builder.build());
  }
}
