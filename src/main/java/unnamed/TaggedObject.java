/*
 * Passes an object and a tag byte straight to FlexibleCipherHandler, adding nothing.
 */
package unnamed;

public final class TaggedObject extends FlexibleCipherHandler {
    public TaggedObject(Object object, byte tag) {
        super(object, tag);
    }
}
