/*
 * Converts java.sql.Time to and from JSON strings in a 12-hour format, mapping JSON null to a null
 * value in both directions. Both directions share one SimpleDateFormat, which is not thread-safe,
 * so read and write are synchronized.
 */
package unnamed;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class SqlTimeTypeAdapter extends TypeAdapter<Time>
{
    public static final TypeAdapterFactory FACTORY = new SqlTimeAdapterFactory();
    /**
     * The pattern reads and writes text such as 02:30:15 PM, with the AM/PM marker taken from the
     * default locale. Parsed values carry only the time of day, on the first day of the epoch.
     */
    public final DateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a");

    @Override
    public synchronized Time read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        String s = in.nextString();
        try {
            Date date = this.timeFormat.parse(s);
            return new Time(date.getTime());
        } catch (ParseException e) {
            // Text that does not match the pattern is reported to Gson as a JsonSyntaxException
            // rather than a ParseException.
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public synchronized void write(JsonWriter out, Time value) throws IOException {
        out.value(value == null ? null : this.timeFormat.format(value));
    }
}
