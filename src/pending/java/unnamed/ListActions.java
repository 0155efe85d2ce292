package unnamed;

public interface ListActions {
    /**
     * Varargs, so any number of items can be passed, including none.
     */
    void addItems(ChangeItem... items);

    boolean isEmpty();

    void setFilter(String filter);
}
