package unnamed;

public interface EventListener {
    /**
     * Receives one event with its source and target.
     */
    void onEvent(qf1 source, xe1 target);
}
