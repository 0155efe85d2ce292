/*
 * Single-method interface that exposes a FlowOperator through getConfig.
 */
package unnamed;

public interface ComponentProvider {
    FlowOperator getConfig();
}
