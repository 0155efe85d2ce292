/*
 * A List that adds indexed access, a list view, copying and registering of ByteString values.
 */
package unnamed;

import java.util.List;

public interface MutableItemList extends List {
    public List asList();

    public Object getItem(int index);

    public MutableItemList copy();

    public void register(ByteString value);
}
