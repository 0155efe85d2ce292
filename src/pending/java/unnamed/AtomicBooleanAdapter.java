/*
 * Converts between JSON booleans and AtomicBoolean: reading wraps the next boolean in a new
 * AtomicBoolean, writing emits the value get returns at that moment.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class AtomicBooleanAdapter extends TypeAdapter {
    @Override
    public Object b(JsonInput jsonReader) {
        return new AtomicBoolean(jsonReader.nextBoolean());
    }

    @Override
    public void c(JsonOutput writer, Object value) throws IOException {
        AtomicBoolean atomicBoolean = (AtomicBoolean) value;
        writer.writeBoolean(atomicBoolean.get());
    }
}
