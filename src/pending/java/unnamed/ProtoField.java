/*
 * An annotation giving a field's tag, which is required, and its integer encoding, which defaults
 * to DEFAULT. With no retention declared it is kept in class files but is not visible through
 * reflection at runtime.
 */
package unnamed;

public @interface ProtoField {
  IntEncoding intEncoding() default IntEncoding.DEFAULT;

  int tag();
}
