package unnamed;

public final class LinkedHashCopy extends CreationExtras {
    /**
     * The int argument is ignored; every instance starts from NoOpHolder.INSTANCE's extras.
     */
    public LinkedHashCopy(int id) {
        this(NoOpHolder.INSTANCE);
    }

    public LinkedHashCopy(CreationExtras creationExtras) {
        super();
        this.extras.putAll(creationExtras.extras);
    }

    @Override
    public final Object get(CreationExtraKey key) {
        return this.extras.get(key);
    }
}
