/*
 * Holds a single timestamp. Equality and hashing depend only on that timestamp, and toString
 * always reports event type 3.
 */
package unnamed;

public final class EventRecord {
    public final long timestamp;

    public EventRecord(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return  "EventRecord{eventType=3, eventTimestamp="+timestamp+"}";
    }


    @Override
    public int hashCode() {
        // XORs the high 32 bits into the low 32 bits of the timestamp, then XORs the result with a
        // fixed constant, so equal timestamps always hash alike.
        return (int) (this.timestamp >>>32 ^ this.timestamp )^ 0xd4d2d6c0;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else {
            return other instanceof EventRecord && this.timestamp == ((EventRecord)other).timestamp;
        }
    }
}
