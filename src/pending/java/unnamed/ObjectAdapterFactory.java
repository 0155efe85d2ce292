/*
 * Supplies an ObjectTypeAdapter, built with this factory's flags, only for types whose raw type is
 * exactly Object, and null for all other types.
 */
package unnamed;

public final class ObjectAdapterFactory implements TypeAdapterFactory {
    public final int flags;

    public ObjectAdapterFactory(int flags) {
        this.flags = flags;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final <T> TypeAdapter<T> create(BillingSyncRequest gson, TypeToken<T> type) {
        if (type.rawType == Object.class) {
            return (TypeAdapter<T>) new ObjectTypeAdapter(gson, flags);
        }
        return null;
    }
}
