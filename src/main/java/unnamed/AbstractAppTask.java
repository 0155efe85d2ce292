/*
 * Abstract BaseTask subtype that adds no members of its own.
 */
package unnamed;

public abstract class AbstractAppTask extends BaseTask {
}
