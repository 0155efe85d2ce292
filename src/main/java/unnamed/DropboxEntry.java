package unnamed;

/**
 * One entry of a Dropbox folder listing. path is relative to the app folder, without a leading
 * slash, as the other backends use.
 */
public final class DropboxEntry {
    public String path;
    public String name;
    public boolean isFolder;
    public long size;
    public long modifiedTime;
}
