/*
 * Declares two distinct shared instances, FIRST and SECOND, that differ only by identity.
 */
package unnamed;

public final class Flag {
   public static final Flag FIRST = new Flag();
   public static final Flag SECOND = new Flag();
}
