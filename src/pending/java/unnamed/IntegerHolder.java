/*
 * ItemInfo subclass, built with 0, that carries one public mutable Integer.
 */
package unnamed;

/**
 * Holds {@link Integer}s.
 */
public final class IntegerHolder extends ItemInfo {
	public Integer value;

	public IntegerHolder() {
		super(0);
	}
}
