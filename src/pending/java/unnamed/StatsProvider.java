/*
 * Single-method interface for anything that supplies a StatsData.
 */
package unnamed;

public interface StatsProvider {
    StatsData getData();
}
