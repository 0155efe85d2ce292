/*
 * Mutable record of one file's name, hidden flag and three timestamps.
 */
package unnamed;

public final class FileStat {
	public long accessTime;
	public long createTime;
	public long modifiedTime;
	public boolean hidden;
	public String name;
}
