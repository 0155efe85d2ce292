/*
 * Time units a countdown can use, from days down to milliseconds.
 */
package unnamed;

public enum CountdownUnit {
    DAY,
    HOUR,
    MINUTE,
    SECOND,
    MILLISECOND
}
