/*
 * One-method interface whose check returns a boolean result.
 */
package unnamed;

public interface StateCheck {
    boolean check();
}
