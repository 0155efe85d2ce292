/*
 * Plain mutable holder; both fields stay at their defaults until a query fills them.
 */
package unnamed;

/** One crossRefs row joined with appdata: the tag id and the package name of the tagged app. */
public final class CrossRef {
    public int tagId;
    public String packagename;
}
