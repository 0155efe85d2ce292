/*
 * Marker interface combining List and Iterable2, with no members of its own.
 */
package unnamed;

import java.util.List;

public interface CombinedList extends List, Iterable2 {
}
