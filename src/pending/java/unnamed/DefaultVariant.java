/*
 * A final Variant subtype that declares no members of its own.
 */
package unnamed;

public final class DefaultVariant extends Variant {
}
