package unnamed;

public final class SerializerProvider {
    /**
     * Always returns the same shared instance; no new serializer is created.
     */
    public final v12 serializer() {
        return SerializerImpl.INSTANCE;
    }
}
