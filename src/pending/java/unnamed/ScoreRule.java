/*
 * Scores an index within a Context2; implementing reset is optional, and by default it does
 * nothing.
 */
package unnamed;

public interface ScoreRule {
    int score(Context2 ctx, int index);

    default void reset(Context2 ctx, int index) {
    }
}
