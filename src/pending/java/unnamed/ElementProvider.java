/*
 * Supplies an Element for an int argument through a single method.
 */
package unnamed;

public interface ElementProvider {
    Element get(int i);
}
