/*
 * Base record holding a sequence number, timestamp, type and status. It has a copy constructor and
 * toBytes, which writes those four values into a 32-byte array.
 */
package unnamed;

public abstract class SerializableRecord {
    public int sequence = 0;
    public long timestamp = 0;
    public final byte type;
    public byte status = 0;

    public SerializableRecord(int type) {
        // The cast keeps only the low 8 bits, so 300 is stored as 44.
        this.type = (byte) type;
    }

    public SerializableRecord(SerializableRecord serializableRecord) {
        this.sequence = serializableRecord.sequence;
        this.timestamp = serializableRecord.timestamp;
        this.type = serializableRecord.type;
        this.status = serializableRecord.status;
    }

    public byte[] toBytes() {
        // Offsets are sequence at 0, timestamp at 4, type at 12 and status at 28; any byte not
        // written stays zero.
        byte[] bytes = new byte[32];
        ActionListener.writeInt(bytes, this.sequence, 0);
        ActionListener.writeLong(bytes, this.timestamp, 4);
        ActionListener.writeInt(bytes, this.type, 12);
        ActionListener.writeInt(bytes, this.status, 28);
        return bytes;
    }
}
