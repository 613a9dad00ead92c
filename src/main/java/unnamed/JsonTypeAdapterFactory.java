package unnamed;

import com.google.gson.TypeAdapterFactory;

/** Gives Gson the adapters it makes; Gson's adapter factory. */
public interface JsonTypeAdapterFactory extends TypeAdapterFactory {}
