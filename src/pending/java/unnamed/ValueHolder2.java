package unnamed;

public final class ValueHolder2 {
    public final ValueSource value;

    public ValueHolder2(ValueSource value) {
        // Throws NullPointerException on null, so value is never null.
        value.getClass();
        this.value = value;
    }
}
