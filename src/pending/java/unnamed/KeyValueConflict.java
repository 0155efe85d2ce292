/*
 * Holds a key and two values that clashed for it, and builds an IllegalArgumentException
 * describing the clash without throwing it.
 */
package unnamed;

public final class KeyValueConflict {

  public final Object key;
  public final Object firstValue;
  public final Object secondValue;


  public KeyValueConflict(Object key, Object firstValue, Object secondValue) {
    this.key = key;
    this.firstValue = firstValue;
    this.secondValue = secondValue;
  }

  public final IllegalArgumentException duplicateKeyException() {
    String keyStr = String.valueOf(this.key);
    String firstValueStr = String.valueOf(this.firstValue);
    String secondKeyStr = String.valueOf(this.key);
    String secondValueStr = String.valueOf(this.secondValue);
    // With key "a" and values 1 and 2 the message reads "Multiple entries with same key: a=1 and
    // a=2". String.valueOf prints a null as "null".
    String message = StringConcat.builderOf("Multiple entries with same key: ", keyStr, "=", firstValueStr, " and ")
            .append(secondKeyStr).append("=").append(secondValueStr).toString();
    return new IllegalArgumentException(message);
  }
}
