/*
 * A Permission identified by a set of names, which starts out holding only the constructor's name.
 * Equality, hashing and the actions string are all derived from that set rather than from the name
 * alone. implies accepts only another NameSetPermission.
 */
package unnamed;

import java.security.Permission;
import java.util.HashSet;

public final class NameSetPermission extends Permission {

    public final HashSet names;

    public NameSetPermission(String name) {
        super(name);
        names = new HashSet();
        names.add(name);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof NameSetPermission) {
            NameSetPermission other = (NameSetPermission) obj;
            return names.equals(other.names);
        }
        return false;
    }

    @Override
    public final String getActions() {
        return names.toString();
    }

    @Override
    public final int hashCode() {
        return names.hashCode();
    }

    @Override
    public final boolean implies(Permission perm) {
        if (perm instanceof NameSetPermission) {
            NameSetPermission other = (NameSetPermission) perm;
            String otherName = other.getName();
            String thisName = getName();
            // Either test is enough: for example, a set {a, b} implies a permission built from
            // "a", because containsAll holds even though the two names differ.
            if (thisName.equals(otherName) || names.containsAll(other.names)) {
                return true;
            }
        }
        return false;
    }
}
