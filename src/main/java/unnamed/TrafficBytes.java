/*
 * Plain holder of byte counts for one app or tag; all fields are public and mutable.
 */
package unnamed;

/**
 * Network traffic of one app (or one tag) in bytes: per network (wifi, mobile) sent and received,
 * and the combined sent, received and overall totals shown in the data usage list.
 */
public final class TrafficBytes {
    public long wifiTx;
    public long wifiRx;
    public long mobileTx;
    public long mobileRx;
    public long totalTx;
    public long totalRx;
    public long usedTotal;

    /**
     * All counts start at 0.
     */
    public TrafficBytes() {
    }

    /**
     * Only the combined totals are set here; the four per-network fields stay 0.
     */
    public TrafficBytes(long totalTx, long totalRx, long usedTotal) {
        this.totalTx = totalTx;
        this.totalRx = totalRx;
        this.usedTotal = usedTotal;
    }

    public TrafficBytes(long wifiTx, long wifiRx, long mobileTx, long mobileRx, long totalTx, long totalRx, long usedTotal) {
        this.wifiTx = wifiTx;
        this.wifiRx = wifiRx;
        this.mobileTx = mobileTx;
        this.mobileRx = mobileRx;
        this.totalTx = totalTx;
        this.totalRx = totalRx;
        this.usedTotal = usedTotal;
    }
}
