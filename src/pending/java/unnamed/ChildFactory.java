/*
 * A Producer that also makes child Producers for a FlowOperator.
 */
package unnamed;

public interface ChildFactory extends Producer {
    Producer createChild(FlowOperator flowOperator, int i, BufferMode mode);
}
