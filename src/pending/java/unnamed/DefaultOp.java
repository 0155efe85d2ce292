/*
 * Final subclass of BaseOp that declares no members of its own.
 */
package unnamed;

public final class DefaultOp extends BaseOp {}
