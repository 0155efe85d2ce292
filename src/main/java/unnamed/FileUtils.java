/*
 * Four static entry points all delegate to toPathFile, which wraps the path in a new
 * LocalPathFile. The path is not checked or normalised, and the file need not exist.
 */
package unnamed;

/**
 * Opens a path as a PathFile, the File type that the size helpers (Tools.getDiskUsage) take. The
 * file is a plain local File; app data directories are measured by Tools through the root shell.
 */
public final class FileUtils {
    private FileUtils() {
    }

    public static PathFile toPathFile(String path) {
        // Each call builds a new object, so callers never share an instance.
        return new LocalPathFile(path);
    }

    public static PathFile getPathFile(String path) {
        return toPathFile(path);
    }

    public static PathFile fromPath(String path) {
        return toPathFile(path);
    }

    public static PathFile toFile(String path) {
        return toPathFile(path);
    }

    /** A PathFile on the local file system. */
    public static final class LocalPathFile extends PathFile {
        public LocalPathFile(String path) {
            super(path);
        }
    }
}
