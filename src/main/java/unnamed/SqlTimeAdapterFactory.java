/*
 * Answers Gson's adapter lookups; returning null for any type other than java.sql.Time makes Gson
 * fall back to its other factories.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.sql.Time;

/** Gives Gson a SqlTimeTypeAdapter for java.sql.Time and nothing for other types. */
public final class SqlTimeAdapterFactory implements TypeAdapterFactory {
    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        // Raw type equality gives subclasses of Time no adapter; the unchecked cast holds because
        // T is Time on that branch.
        return typeToken.getRawType() == Time.class ? (TypeAdapter<T>) new SqlTimeTypeAdapter() : null;
    }
}
