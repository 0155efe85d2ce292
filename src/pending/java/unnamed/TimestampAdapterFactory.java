/*
 * Gson-style factory that handles only java.sql.Timestamp, by wrapping the Date adapter obtained
 * from the given Gson; for every other type it returns null.
 */
package unnamed;

import java.sql.Timestamp;
import java.util.Date;

public class TimestampAdapterFactory implements TypeAdapterFactory {

    @Override
    public final TypeAdapter create(Gson gson, TypeToken type) {
        if (type.rawType == Timestamp.class) {
            TypeAdapter dateAdapter = gson.getAdapter(new TypeToken<>(Date.class));
            return new TimestampAdapter(dateAdapter);
        }
        return null;
    }
}
