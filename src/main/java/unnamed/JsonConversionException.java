package unnamed;

import com.google.gson.JsonParseException;

/** JSON text that does not convert to the wanted type; a Gson parse error. */
public class JsonConversionException extends JsonParseException {
    public JsonConversionException(Throwable cause) {
        super(cause);
    }
}
