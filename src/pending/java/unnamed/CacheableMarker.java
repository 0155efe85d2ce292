/*
 * Declares no members beyond those inherited from Encoder.
 */
package unnamed;

public interface CacheableMarker extends Encoder {
}
