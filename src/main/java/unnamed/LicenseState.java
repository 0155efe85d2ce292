/*
 * Three licence states; their order matters because the explore screen branches on the ordinals.
 */
package unnamed;

/**
 * The licence state the explore screen shows: in the trial week, trial over, or bought. The
 * explore screen branches on the ordinals (0, 1, 2).
 */
public enum LicenseState {
    TRIAL,
    EXPIRED,
    PURCHASED
}
