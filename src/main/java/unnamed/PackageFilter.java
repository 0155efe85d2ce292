/*
 * Predicate over mixed list entries for one package.
 */
package unnamed;

import java.util.function.Predicate;

/**
 * Matches list entries of one package: an AppInfo3 row (kind 4) by its packageName, or a plain
 * package name string.
 */
public final class PackageFilter implements Predicate<Object> {
    public final String packageName;
    public final byte kind;

    public PackageFilter(String packageName, byte kind) {
        this.packageName = packageName;
        this.kind = kind;
    }

    @Override
    public final boolean test(Object item) {
        if (item instanceof AppInfo3) {
            // packageName is the receiver of equals, so it must be non-null; a null or unrelated
            // item just yields false.
            return packageName.equals(((AppInfo3) item).packageName);
        }
        return packageName.equals(item);
    }
}
