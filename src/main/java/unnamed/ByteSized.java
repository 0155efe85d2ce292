/*
 * Adds to Digest2 a single method that returns a byte length.
 */
package unnamed;

public interface ByteSized extends Digest2 {
    int getByteLength();
}
