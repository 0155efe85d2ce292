/*
 * Value for one memory row; only the percentage is set after creation.
 */
package unnamed;

/**
 * One row of the memory usage list: an app's package, label, its memory in megabytes and that
 * value as a percentage of the largest one in the list.
 */
public final class ScanResult {
    public final int value;
    public final String packageName;
    public final String label;
    /**
     * Stays 0 until it is set from the largest value in the list, which can only be known once all
     * rows exist.
     */
    public int percent;

    public ScanResult(int value, String packageName, String label) {
        this.value = value;
        this.packageName = packageName;
        this.label = label;
    }

    public int getValue() {
        return value;
    }
}
