/*
 * Immutable value of three strings set once in the constructor, which toString prints in the
 * Scm(...) form.
 */
package unnamed;

/** Source control entry of an open source library: connection, developer connection and URL. */
public final class Connection {
    public final String connection;
    public final String developerConnection;
    public final String url;

    public Connection(String connection, String developerConnection, String url) {
        this.connection = connection;
        this.developerConnection = developerConnection;
        this.url = url;
    }

    @Override
    public final String toString() {
        // String concatenation prints a null field as "null", e.g. Scm(connection=null,
        // developerConnection=null, url=null).
        return "Scm(connection=" + connection + ", developerConnection=" + developerConnection + ", url=" + url + ")";
    }
}
