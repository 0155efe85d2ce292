/*
 * Resolves a ResultQuery to a Marker, possibly throwing p10, and reports a size.
 */
package unnamed;

public interface ResultSource {
    Marker resolve(ResultQuery query) throws p10;

    int getSize();
}
