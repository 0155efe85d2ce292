/*
 * Immutable value that InsightsAdapter reads to fill one card: message as text, type for colour,
 * category and destination; count travels alongside.
 */
package unnamed;

/**
 * One insight shown on the explore screen: its type, the message built for it and how many apps
 * it counts.
 */
public final class Insight {
    public final InsightType type;
    public final String message;
    public final int count;

    public Insight(InsightType type, String message, int count) {
        this.type = type;
        this.message = message;
        this.count = count;
    }
}
