/*
 * Abstract callback that takes a context object and a TaggedHolder to act on.
 */
package unnamed;

public abstract class ActionHandler {

  public abstract void handle (Object context, TaggedHolder holder);
}
