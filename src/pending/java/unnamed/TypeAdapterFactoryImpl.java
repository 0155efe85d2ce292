/*
 * Gives the same adapter for either of two raw classes, and null for any other requested type.
 */
package unnamed;

public final class TypeAdapterFactoryImpl implements TypeAdapterFactory {
    public final TypeAdapter adapter;
    public final Class<?> altRawType;
    public final Class<?> rawType;

    public TypeAdapterFactoryImpl(Class<?> cls, Class<?> cls2, TypeAdapter typeAdapter) {
        this.rawType = cls;
        this.altRawType = cls2;
        this.adapter = typeAdapter;
    }

    @Override
    public final TypeAdapter create(BillingSyncRequest gson, TypeToken typeToken) {
        Class cls = typeToken.rawType;
        // Only the exact class matches, so a subclass of rawType or altRawType gets null.
        if (cls == this.rawType || cls == this.altRawType) {
            return this.adapter;
        }
        return null;
    }

    @Override
    public final String toString() {
        // altRawType is printed before rawType.
        return "Factory[type=" + this.altRawType.getName() + "+" + this.rawType.getName() + ",adapter=" + this.adapter + "]";
    }
}
