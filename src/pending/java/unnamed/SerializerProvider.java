/*
 * Supplies the shared ItemSerializer.INSTANCE as its KSerializer.
 */
package unnamed;

public final class SerializerProvider {
    public final KSerializer serializer() {
        return ItemSerializer.INSTANCE;
    }
}
