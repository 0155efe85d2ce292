/*
 * Maps an EventKey to a Dispatcher and decides whether a ChangeItem is accepted.
 */
package unnamed;

public interface EventFilter {
  Dispatcher resolve(EventKey key);

  boolean accepts(ChangeItem key);
}
