/*
 * A ClassCastException subtype that carries only the given detail message.
 */
package unnamed;

public final class TypeMismatchException extends ClassCastException {
  public TypeMismatchException(String s) {
    super(s);
  }
}
