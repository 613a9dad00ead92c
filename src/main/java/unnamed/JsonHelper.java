package unnamed;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Turns objects into JSON and back for the preferences; Gson does the work.
 */
public class JsonHelper {

    public Gson gson = new Gson();

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    // Null in, null out
    public <T> T fromJson(String json, Type type) {
        if (json == null) {
            return null;
        }
        return gson.fromJson(json, type);
    }
}
