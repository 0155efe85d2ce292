/*
 * An abstract TaskDispatcher that only adds the constant DEFAULT_KIND, set to 0.
 */
package unnamed;

public abstract class BaseDispatcher extends TaskDispatcher {
    public static final int DEFAULT_KIND = 0;
}
