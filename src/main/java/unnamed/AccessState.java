/*
 * Four-valued access result; SPECIAL and UNKNOWN sit beside ALLOWED and NOT_ALLOWED.
 */
package unnamed;

public enum AccessState {
    ALLOWED,
    NOT_ALLOWED,
    SPECIAL,
    UNKNOWN
}
