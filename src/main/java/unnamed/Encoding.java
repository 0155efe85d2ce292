/*
 * Holds a non-null encoding name as a value object: two instances are equal, and hash alike,
 * exactly when their names are equal.
 */
package unnamed;

public final class Encoding {

    public final String name;

    public Encoding(final String name) {
        if (name == null) {
            KeyFactory2.throwNullPointer("name is null");
            throw null;
        }
        this.name = name;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;

        if (!(o instanceof Encoding)) {
            return false;
        }

        final Encoding encoding = (Encoding) o;

        return name.equals(encoding.name);
    }

    @Override
    public int hashCode() {
        // Derived from the name alone, so equal names give equal hashes, as equals requires.
        return 1000003 ^ this.name.hashCode();
    }

    @Override
    public String toString() {
        return "Encoding{name=\"" + name + "\"}";
    }
}
