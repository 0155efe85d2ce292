/*
 * Abstract CoreBase implementing CoreInterface whose constructor always passes DEFAULT_TYPE, which
 * is 0, to super.
 */
package unnamed;

public abstract class AbstractCoreBase extends CoreBase implements CoreInterface {

    public static final int DEFAULT_TYPE;

    static {
        DEFAULT_TYPE = 0;
    }

    protected AbstractCoreBase() {
        super(DEFAULT_TYPE);
    }
}
