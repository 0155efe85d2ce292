/*
 * A single callback receives the shared text as a plain String; each implementer decides how to
 * read it.
 */
package unnamed;

/** Receives text shared to the app (a package name or store link). */
public interface SharedTextListener {
    void handleSharedText(String sharedText);
}
