/*
 * Declares adding WorkSpec items, an emptiness check and a text filter for a list.
 */
package unnamed;

public interface ListActions {
    void addItems(androidx.work.impl.model.WorkSpec... items);

    boolean isEmpty();

    void setFilter(String filter);
}
