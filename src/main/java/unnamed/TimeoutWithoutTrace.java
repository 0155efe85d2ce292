/*
 * A timeout exception that skips stack capture and keeps an empty trace, which makes it cheap to
 * create and throw.
 */
package unnamed;

import java.util.concurrent.TimeoutException;

public final class TimeoutWithoutTrace extends TimeoutException {
  public TimeoutWithoutTrace(String message) {
    super(message);
  }

  @Override
  public synchronized Throwable fillInStackTrace() {
    setStackTrace(new StackTraceElement[0]);
    return this;
  }
}
