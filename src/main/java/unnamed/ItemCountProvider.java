/*
 * An Invokable that can also report an item count through getCount.
 */
package unnamed;

public interface ItemCountProvider extends Invokable {
    int getCount();
}
