/*
 * An Element that also exposes an array of further Elements.
 */
package unnamed;

public interface ElementSource extends Element {
   Element[] getElements();
}
