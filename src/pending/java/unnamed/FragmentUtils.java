/*
 * Walks a chain of xe1 objects from the given one through each J2 link until null, calling a0 on
 * those whose i0 is true, and returns NO_OP. warnReuseFragment wraps its message in a ScopedName,
 * passes it to logFragmentDebug, then runs that walk.
 */
package unnamed;

public abstract class FragmentUtils {
    public static final jg1 NO_OP;

    static {
        NO_OP = jg1.a;
    }

    public static jg1 notifyAncestors(xe1 fragment) {
        xe1 current = fragment;
        while (current != null) {
            if (current.i0()) {
                current.a0();
            }
            current = current.J2;
        }
        return NO_OP;
    }

    public static void logFragmentDebug(tx4 violation) {
        if (qf1.G(3)) {
            violation.a.getClass();
        }
    }

    public static final void warnReuseFragment(xe1 fragment, String targetFragmentWho) {
        logFragmentDebug(new ScopedName(fragment, "Attempting to reuse fragment " + fragment + " with previous ID " + targetFragmentWho));
        notifyAncestors(fragment).getClass();
    }
}
