/*
 * Holds one eagerly created shared instance and adds nothing to ConstraintReasonBase.
 */
package unnamed;

public final class DefaultInstanceHolder extends ConstraintReasonBase {
   public static final DefaultInstanceHolder INSTANCE = new DefaultInstanceHolder();
}
