package unnamed;

import com.google.gson.TypeAdapter;

/** Converts one type to and from JSON; Gson's type adapter. */
public abstract class JsonTypeAdapter<T> extends TypeAdapter<T> {}
