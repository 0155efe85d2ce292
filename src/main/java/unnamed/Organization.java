/*
 * A plain immutable pair; the constructor stores both values exactly as given, null included, with
 * no checks.
 */
package unnamed;

/** The organisation behind an open source library: name and URL (may be null). */
public final class Organization {
    public final String name;
    public final String url;

    public Organization(String name, String url) {
        this.name = name;
        this.url = url;
    }
}
