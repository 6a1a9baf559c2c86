// Stand-in adapter: the short name b.a.a.a.j0.d_2 for cz.msebera.android.httpclient.config.Registry (its constructor is
// not public: a Registry is built from the map with RegistryBuilder, held, and looked up through Lookup).
package b.a.a.a.j0;

import cz.msebera.android.httpclient.config.Lookup;
import cz.msebera.android.httpclient.config.Registry;
import cz.msebera.android.httpclient.config.RegistryBuilder;
import java.util.Map;

public class d_2<I> implements Lookup<I> {
  private final Registry<I> registry;

  public d_2(Map<String, I> map) {
    RegistryBuilder<I> builder = RegistryBuilder.create();
    for (Map.Entry<String, I> entry : map.entrySet()) {
      builder.register(entry.getKey(), entry.getValue());
    }
    this.registry = builder.build();
  }

  d_2(Registry<I> registry) {
    this.registry = registry;
  }

  @Override
  public I lookup(String name) {
    return registry.lookup(name);
  }
}
