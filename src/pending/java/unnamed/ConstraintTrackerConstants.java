/*
 * Loading the class calls Logger2.tag with the name ConstraintTracker; NONE is zero.
 */
package unnamed;

public abstract class ConstraintTrackerConstants {
    public static final int NONE = 0;

    static {
        Logger2.tag("ConstraintTracker");
    }
}
