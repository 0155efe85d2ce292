/*
 * Mutable card result passed from background tasks to the Explore adapter. Every constructor
 * chains to the three-argument one, which puts the same list in every list slot and copies the
 * view kind into status.
 */
package unnamed;

import java.util.ArrayList;

/**
 * One card of the Explore screen and what it shows: viewKind picks the card layout (the
 * adapter's view type), sectionId identifies the card (its stable id), items are its entries.
 * Time cards also carry a total duration and a remaining time or period.
 */
public class LoadResult {
    public byte viewKind;
    public byte sectionId;
    public ArrayList items;
    public ArrayList primaryItems;
    public ArrayList secondaryItems;
    public String title;
    public long durationMillis;
    public long remainingMillis;
    public int status;
    public Object item;
    public Object uri;
    /** The card's chart data (a PieData), when it has a chart. */
    public Object pieData;

    /** A card of the given kind whose id is its kind. */
    public LoadResult(ArrayList items, int viewKind) {
        // Example: LoadResult(list, 3) gives viewKind 3 and sectionId 3.
        this(items, viewKind, viewKind);
    }

    /** The card's entries are read as primaryItems by the storage cards and as secondaryItems by the others. */
    public LoadResult(ArrayList items, int sectionId, int viewKind) {
        this.items = items;
        // All three list fields point to one list, so a change made through any of them shows
        // through the others.
        this.primaryItems = items;
        this.secondaryItems = items;
        // Both ids are narrowed to byte, so values above 127 wrap negative; for example, 200
        // becomes -56.
        this.viewKind = (byte) viewKind;
        this.sectionId = (byte) sectionId;
        // The tags card's result is let through by its view kind (2 with tags to offer, 9 with none), read as status.
        this.status = viewKind;
    }

    /** A time card: the total duration and the remaining time (or the period it covers). */
    public LoadResult(int sectionId, ArrayList items, long durationMillis, long remainingMillis, int viewKind) {
        this(items, sectionId, viewKind);
        this.durationMillis = durationMillis;
        this.remainingMillis = remainingMillis;
    }

    /** A time card over a named period (e.g. "day", "dailyavg"), kept as its title. */
    public LoadResult(int sectionId, ArrayList items, long durationMillis, String period, int viewKind) {
        // The named-period form leaves remainingMillis at 0 and keeps the period in title, which
        // getLabel returns.
        this(items, sectionId, viewKind);
        this.durationMillis = durationMillis;
        this.title = period;
    }

    public ArrayList getContent() {
        return items;
    }

    public String getLabel() {
        return title;
    }
}
