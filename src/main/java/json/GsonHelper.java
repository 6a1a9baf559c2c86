package json;

import com.google.gson.Gson;

/**
 * Turns the SDK's data classes into JSON and back.
 */
public class GsonHelper {
    private final Gson gson = new Gson();

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }
}
