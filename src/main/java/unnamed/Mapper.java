/*
 * A one-method function interface, extending Invokable, that maps one object to another.
 */
package unnamed;

public interface Mapper extends Invokable
{
    Object map(final Object p0);
}
