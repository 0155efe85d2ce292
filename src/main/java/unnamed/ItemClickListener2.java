package unnamed;

/**
 * A host of the usage graph (UsageGraphAdapter.listener, implemented by UsageTagOptionsSheet): told
 * when a period is picked on the graph.
 */
public interface ItemClickListener2 {
    void onPeriodSelected(int period);
}
