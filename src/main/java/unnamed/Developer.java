/*
 * Pairs a library developer's name with their organisation link, both set once in the constructor
 * with no checks.
 */
package unnamed;

/** A developer of an open source library: name and organisation URL (either may be null). */
public final class Developer {
    public final String name;
    public final String organisationUrl;

    public Developer(String name, String organisationUrl) {
        this.name = name;
        this.organisationUrl = organisationUrl;
    }
}
