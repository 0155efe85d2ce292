/*
 * Plain mutable holder with no behaviour; modifiedTime is kept alongside.
 */
package unnamed;

/** One object of an S3 bucket listing: its key (without leading or trailing slashes) and size. */
public final class S3Object {
    public String key;
    public long size;
    public long modifiedTime;
}
