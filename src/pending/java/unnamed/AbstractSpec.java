/*
 * Base class for Spec implementations that adds nothing of its own.
 */
package unnamed;

public abstract class AbstractSpec implements Spec {
}
