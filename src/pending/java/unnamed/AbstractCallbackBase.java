/*
 * Abstract base that adds nothing to EventCallback; concrete subclasses implement its methods.
 */
package unnamed;

public abstract class AbstractCallbackBase implements EventCallback {
}
