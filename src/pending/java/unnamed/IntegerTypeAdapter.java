/*
 * Converts JSON numbers to and from Integer values, mapping JSON null to Java null in both
 * directions.
 */
package unnamed;

import java.io.IOException;

public class IntegerTypeAdapter extends TypeAdapter {

    @Override
    public Object b(JsonInput jsonReader) {
        // Token 9 marks a JSON null
        if (jsonReader.peekToken() == 9) {
            jsonReader.skipNull();
            return null;
        }

        try {
            return jsonReader.nextInt();

        } catch (NumberFormatException nfExc) {
            throw new DataException(nfExc);
        }
    }

    @Override
    public void c(JsonOutput writer, Object value) throws IOException {
        Number number = (Number) value;

        if (number == null) {
            writer.writeNull();
            return;
        }

        // Any Number is narrowed with intValue, so 3.9 is written as 3 and a long beyond int range
        // wraps.
        writer.writeNumber(number.intValue());
    }
}
