/*
 * Exposes one shared CheckpointOwner, created when this class initializes.
 */
package unnamed;

public abstract class ConfigHolder {
    public static final CheckpointOwner DEFAULT = new CheckpointOwner((byte) 18);
}
