/*
 * Abstract base that joins BaseValueHolder's state to the SelectionListener contract and adds no
 * members of its own.
 */
package unnamed;

public abstract class AbstractSelectionHandler extends BaseValueHolder implements SelectionListener {

}
