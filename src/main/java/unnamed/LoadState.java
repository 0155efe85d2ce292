/*
 * Three states of a one-time load, compared by identity in the observers.
 */
package unnamed;

/**
 * The state of a one-time load shown by a screen: still loading, done, or failed.
 */
public enum LoadState {
    LOADING,
    SUCCESS,
    ERROR
}
