/*
 * Read-only list view over an Element array. Size and get read the array directly. contains,
 * indexOf and lastIndexOf first check the argument's type and then delegate to AbstractFixedList.
 */
package unnamed;

import java.util.RandomAccess;

public final class ElementList extends AbstractFixedList implements RandomAccess {
    public final Element[] elements;
    public final int[] indices;

    public ElementList(Element[] elements, int[] indices) {
        super(0);
        this.elements = elements;
        this.indices = indices;
    }

    @Override
    public final int getSize() {
        return elements.length;
    }

    @Override
    public final boolean contains(Object element) {
        // An argument that is not an Element, including null because instanceof is false for null,
        // returns false without a search.
        if (!(element instanceof Element)) {
            return false;
        } else {
            Element element2 = (Element) element;
            return super.contains(element2);
        }
    }

    @Override
    public final Object get(int requiredLayoutCount) {
        // An index outside 0 to length-1 throws ArrayIndexOutOfBoundsException.
        return elements[requiredLayoutCount];
    }

    @Override
    public final int indexOf(Object element) {
        // An argument that is not an Element, or is null, gives -1 without a search.
        if (!(element instanceof Element)) {
            return -1;
        } else {
            Element element2 = (Element) element;
            return super.indexOf(element2);
        }
    }

    @Override
    public final int lastIndexOf(Object element) {
        if (!(element instanceof Element)) {
            return -1;
        } else {
            Element element2 = (Element) element;
            return super.lastIndexOf(element2);
        }
    }
}
