/*
 * Immutable snapshot of one volume's byte counts and percentages, filled once through the
 * constructor and read by the storage card binders.
 */
package unnamed;

/**
 * Sizes of one storage volume for the explore screen's storage cards, in bytes (decimal-scaled by
 * Tools.toDecimalSize). otherBytes and appsBytes are -1 and appsPercent is -1 when the app sizes
 * are not known (no usage access, or the SD card volume).
 */
public final class StorageEntry {
    public final long totalBytes;
    public final long freeBytes;
    public final long usedBytes;
    public final long otherBytes;
    public final long appsBytes;
    /** Used share of the volume in percent (0..100). */
    public final int usedPercent;
    /** Share taken by apps in percent, or -1. */
    public final int appsPercent;

    /**
     * Stores the values as passed. Nothing here checks that used plus free equals total, or that
     * the percentages agree with the byte counts, so the caller that computes them owns their
     * consistency.
     */
    public StorageEntry(long totalBytes, long freeBytes, long usedBytes, long otherBytes, long appsBytes, int usedPercent, int appsPercent) {
        this.totalBytes = totalBytes;
        this.freeBytes = freeBytes;
        this.usedBytes = usedBytes;
        this.otherBytes = otherBytes;
        this.appsBytes = appsBytes;
        this.usedPercent = usedPercent;
        this.appsPercent = appsPercent;
    }
}
