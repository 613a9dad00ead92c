// Stand-in for the realtime station database's snapshot (Firebase DataSnapshot): a JSON tree
// read with Gson. A missing node reads as an empty snapshot.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class DataSnapshot {

    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    public DataSnapshot child(String key) {
        return new DataSnapshot(value != null && value.isJsonObject() ? value.getAsJsonObject().get(key) : null);
    }

    // Array items, or an object's values in document order
    public Iterable<DataSnapshot> getChildren() {
        // Firebase gives children in key order; here they keep the JSON document's order.
        List<DataSnapshot> children = new ArrayList<>();
        if (value != null && value.isJsonArray()) {
            for (JsonElement item : value.getAsJsonArray()) {
                children.add(new DataSnapshot(item));
            }
        } else if (value != null && value.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : value.getAsJsonObject().entrySet()) {
                children.add(new DataSnapshot(entry.getValue()));
            }
        }
        return children;
    }

    // Null for a missing node
    public <T> T getValue(Class<T> type) {
        return new Gson().fromJson(value, type);
    }
}
