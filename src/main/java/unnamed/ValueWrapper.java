/*
 * Final, concrete BaseValueHolder that passes its payload straight to the superclass constructor.
 */
package unnamed;

public final class ValueWrapper extends BaseValueHolder {

  public ValueWrapper(Object payload) {
    super(payload);
  }
}
