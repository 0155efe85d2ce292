/*
 * A builder over a SourceInfo message whose provide returns the inherited defaultInstance and
 * whose clone returns toBuilder().
 */
package unnamed;

public final class SourceWrapper extends ProtoBuilder implements ResultProvider {
  @Override
  public final SourceInfo provide() {
    return defaultInstance;
  }
  @Override
  public final Object clone() {
    return toBuilder();
  }

  public SourceWrapper(SourceInfo message) {
    super(message);
  }
}
