/*
 * Abstract base whose constructor always passes 0 to sm1.
 */
package unnamed;

public abstract class BasePacket extends sm1 {
    protected BasePacket() {
        super(0);
    }
}
