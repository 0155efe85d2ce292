package unnamed;

public final class LinkedHashCopy extends CreationExtras {
    /**
     * The int argument is ignored; every instance starts from the empty extras.
     */
    public LinkedHashCopy(int id) {
        super();
    }

    public LinkedHashCopy(CreationExtras creationExtras) {
        super();
        this.extras.putAll(creationExtras.extras);
    }

    @Override
    public final Object get(androidx.lifecycle.viewmodel.CreationExtras.Key key) {
        return this.extras.get(key);
    }
}
