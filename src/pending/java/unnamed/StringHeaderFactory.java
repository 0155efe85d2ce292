/*
 * Wraps one string as an immutable value whose equality, hash and text form all come from that
 * string, so instances with equal strings can stand in for each other as map keys or set members.
 */
package unnamed;

public final class StringHeaderFactory {
    public final String value;

    public StringHeaderFactory(String value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof StringHeaderFactory) {
            StringHeaderFactory that = (StringHeaderFactory) obj;
            return this.value.equals(that.value);
        }

        return false;
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public final String toString() {
        return StringUtils.appendAll(new StringBuilder("StringHeaderFactory{value='"), this.value, "'}");
    }
}
