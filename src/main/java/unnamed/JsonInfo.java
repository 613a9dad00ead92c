/*
 * Keeps one JSONObject in a final field; nothing here reads or checks it.
 */
package unnamed;

import org.json.JSONObject;

/** Information held as JSON. */
public final class JsonInfo {
    public final JSONObject json;

    public JsonInfo(JSONObject json) {
        this.json = json;
    }
}
