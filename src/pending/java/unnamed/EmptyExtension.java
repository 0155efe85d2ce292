/*
 * A final subclass of HashIterator that adds no members and inherits all its behaviour.
 */
package unnamed;

public final class EmptyExtension extends HashIterator
{
}
