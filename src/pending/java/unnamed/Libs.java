/*
 * Value class pairing a library list with a license set, compared, hashed and printed by both
 * fields. The static block creates the companion and two lazy rules in publication mode, shared by
 * all instances.
 */
package unnamed;

import java.util.List;
import java.util.Set;

public final class Libs {
    public static final LibsCompanion Companion;
    public static final LazyRule[] lazyProperties;
    public final List libraries;
    public final Set licenses;

    static {
        LibsCompanion libsCompanion = new LibsCompanion();
        Companion = libsCompanion;
        LazyInitializer librariesInitializer = new LazyInitializer((byte)8);
        LockMode lockMode = LockMode.PUBLICATION;
        lazyProperties = new LazyRule[]{AppUtilityHelper.createByMode(lockMode, librariesInitializer), AppUtilityHelper.createByMode(lockMode, new LazyInitializer((byte)9))};
    }

    public Libs(List list, Set set) {
        this.libraries = list;
        this.licenses = set;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // Each field uses its own equals, so list order matters while set order doesn't.
        if (object instanceof Libs && this.libraries.equals(((Libs)object).libraries) && this.licenses.equals(((Libs)object).licenses)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Computes 31 × libraries hash + licenses hash; for example, hashes 2 and 5 give 67.
        int hash = this.libraries.hashCode() * 31;
        return this.licenses.hashCode() + hash;
    }

    @Override
    public final String toString() {
        return "Libs(libraries=" + this.libraries + ", licenses=" + this.licenses + ")";
    }
}
