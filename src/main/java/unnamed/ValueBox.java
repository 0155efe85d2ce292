/*
 * Mutable holder for one object, which stays null unless given at construction.
 */
package unnamed;

public final class ValueBox {
    public Object value;

    public ValueBox(Object obj) {
        this.value = obj;
    }

    public ValueBox() {
    }
}
