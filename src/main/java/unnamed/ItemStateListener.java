/*
 * Each call names the holder concerned, so one listener can follow many items at once.
 */
package unnamed;

/**
 * Told when an item's animation (or other work on its holder) starts and when it finishes.
 */
public interface ItemStateListener {
    void onStarted(RecyclerItemHolder holder);

    void onFinished(RecyclerItemHolder holder);
}
