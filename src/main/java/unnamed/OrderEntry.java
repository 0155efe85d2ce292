/*
 * Sorts entries by ascending order, then by ascending index when orders are equal; for example
 * order 2 index 5 comes before order 2 index 7, and both come before order 3 index 0.
 */
package unnamed;

/**
 * Entry sorted by its order, then by its index.
 */
public final class OrderEntry implements Comparable {
    public int order;
    public int index;

    public OrderEntry() {}

    @Override
    public int compareTo(Object on) {
        OrderEntry other = (OrderEntry) on;
        int order = this.order;
        int otherOrder = other.order;

        if (order != otherOrder) {
            return order - otherOrder;
        } else {
            return this.index - other.index;
        }
    }

    @Override public String toString() { return "Order{order=" + order + ", index=" + index + "}"; }
}
