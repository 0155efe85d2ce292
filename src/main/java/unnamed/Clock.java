/*
 * Abstract source of the current time in milliseconds, left to subclasses.
 */
package unnamed;

public abstract class Clock {
  public abstract long currentMillis();
}
