/*
 * A callback that adds fields to a caller's JSONObject in place; JSON errors pass to the caller.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/** Writes an app's information into a JSON object. */
public interface InfoPopulator {
    void populate(Context context, String appId, JSONObject json) throws JSONException;
}
