/*
 * A stream filter predicate. A null entry is rejected before its time is read, so it never throws,
 * and an entry with exactly zero foreground milliseconds counts as not used.
 */
package unnamed;

import android.app.usage.UsageStats;

import java.util.function.Predicate;

/**
 * Filter over the usage stats of the repository's refresh (kind 1): keeps the stats of packages
 * that were in the foreground at all (total foreground time above zero).
 */
public final class UsageStatsFilter implements Predicate<UsageStats> {
    public final AppInfoRepository repository;
    public final byte kind;

    public UsageStatsFilter(AppInfoRepository repository, byte kind) {
        this.repository = repository;
        this.kind = kind;
    }

    @Override
    public boolean test(UsageStats stats) {
        return stats != null && stats.getTotalTimeInForeground() > 0;
    }
}
