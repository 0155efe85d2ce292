/*
 * A Clock whose currentMillis returns the record id zero-extended to 64 bits with the sign bit
 * set; for example, id -1 gives 0x80000000FFFFFFFF.
 */
package unnamed;

public final class UnsignedIdKey extends Clock
{
    public final ProcessEntry entry;
    public final boolean enabled;
    
    public UnsignedIdKey(final ProcessEntry entry, final boolean enabled) {
        this.entry = entry;
        this.enabled = enabled;
    }
    
    @Override
    public final long currentMillis() {
        return (long)this.entry.record.id & 0xFFFFFFFFL | Long.MIN_VALUE;
    }
}
