/*
 * A final subclass of KgDelegateBase that only passes a GeneratedMessageBase to the parent
 * constructor.
 */
package unnamed;

public final class TextAppearanceCompat extends KgDelegateBase {
	public TextAppearanceCompat(GeneratedMessageBase messageLite) {
		super(messageLite);
	}
}
