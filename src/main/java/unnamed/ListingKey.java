/*
 * Mutable holder of a title, subtitle and item list whose equality and hash use all three fields,
 * with nulls allowed through Objects.
 */
package unnamed;

import java.util.List;
import java.util.Objects;

public final class ListingKey {
    public String title;
    public String subtitle;
    public List items;


    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ListingKey)) {
            return false;
        }
        ListingKey other = (ListingKey) o;
        return Objects.equals(this.title, other.title) && Objects.equals(this.subtitle, other.subtitle) && Objects.equals(this.items, other.items);
    }

    @Override
    public final int hashCode() {
        // Editing a field after the key is stored in a hash collection changes this value.
        return Objects.hash(this.title, this.subtitle, this.items);
    }
}
