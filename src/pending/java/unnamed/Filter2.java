/*
 * Single-method test deciding whether a FilterTarget item is accepted.
 */
package unnamed;

public interface Filter2 {

    boolean accept(FilterTarget item);
}
