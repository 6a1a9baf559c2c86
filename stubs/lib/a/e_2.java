// Stand-in adapter: the short name a.e_2 for com.google.gson.Gson (final, so held and forwarded to).
package a;

import com.google.gson.Gson;

public class e_2 {
  private final Gson gson = new Gson();

  public String h(Object src) {
    return gson.toJson(src);
  }

  public <T> T g(String json, Class<T> classOfT) {
    return gson.fromJson(json, classOfT);
  }
}
