/*
 * A VariantSpec that passes its sizing to the superclass and whose variant byte picks its name: 0
 * gives "FF1", and every other value, such as 1 or -5, gives "FF3-1".
 */
package unnamed;

public final class FlashVariantSpec extends VariantSpec {
    public final byte variant;

    public FlashVariantSpec(SpecParams sizing, byte variant) {
        super(sizing);
        this.variant = variant;
    }

    @Override
    public final String getName() {
        switch (this.variant) {
            case 0:
                return "FF1";
            default:
                return "FF3-1";
        }
    }

    @Override
    public final void bind(boolean isEncrypt, CipherParameters params) {
        AbstractCallbackBase spec = (AbstractCallbackBase) params;
        switch (this.variant) {
            case 0:
                throw null;
            default:
                throw null;
        }
    }
}
