/*
 * Immutable pair. A package that carries several tags yields one TagPair per tag.
 */
package unnamed;

/** One tag of one app: a package name and the name of a tag it carries (AppRepository2.getPackageTagMap). */
public final class TagPair {
    public final String packageName;
    public final String tag;

    public TagPair(String packageName, String tag) {
        this.packageName = packageName;
        this.tag = tag;
    }
}
