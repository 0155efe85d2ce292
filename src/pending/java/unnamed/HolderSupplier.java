/*
 * Supplies a value derived from a NodeHolder, chosen by kind. Kind 0 gives the source's elements,
 * or NamespaceId.EMPTY when there is no source. Kind 1 passes an empty list to BaseTask.of, or
 * null when there is no source. Any other kind computes a tree hash over the holder's nodes.
 */
package unnamed;

import java.util.ArrayList;

public final class HolderSupplier implements ValueSupplier {
    public final NodeHolder holder;
    public final byte kind;

    public HolderSupplier(NodeHolder holder, byte kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final Object getValue() {
        switch (this.kind){
            case 0: {
                ElementSource source = this.holder.source;
                return source != null ? source.getElements() : NamespaceId.EMPTY;
            }
            case 1:
                return BaseTask.of(this.holder.source != null ? new ArrayList(0) : null);
            default:
                // This requires nodes.getValue() to return a TreeNode array; any other type throws
                // ClassCastException.
                return ByteUtils.computeTreeHash(this.holder, ((TreeNode[])this.holder.nodes.getValue()));
        }
    }
}
