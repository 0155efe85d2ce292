/*
 * Holds the unchanging summary of one uid's processes for a task manager row, together with the
 * ProcessStat list it was built from.
 */
package unnamed;

import java.util.List;

/**
 * One task manager row: all processes of one uid with their sums. app (also info, record) is the
 * uid's app; cpuPercent (also cpu) the summed CPU share; processes (also stats) the processes,
 * busiest first; rss and pss (also memory) summed in KB; importance the uid's best process
 * importance (Integer.MAX_VALUE unknown); oomAdj the lowest oom_score_adj; startTicks the
 * earliest start time and cpuTicks the summed CPU time, in clock ticks; heap the summed heap
 * figures, or null.
 */
public final class ProcessEntry {
    public final AppInfo4 app;
    public final AppInfo4 info;
    public final AppInfo4 record;
    public final double cpuPercent;
    public final double cpu;
    /**
     * Stored as given; the class does no summing or sorting of its own.
     */
    public final int threads;
    public final List<ProcessStat> processes;
    public final List<ProcessStat> stats;
    public final int rss;
    public final int pss;
    public final int memory;
    public final int importance;
    public final int oomAdj;
    public final long startTicks;
    public final long cpuTicks;
    public final int nice;
    public final int majorFaults;
    public final MemoryBreakdown heap;
    /**
     * swap and peakRss are not set by the constructor and stay 0 until assigned. Being non-final,
     * they are the only fields that can change after construction.
     */
    public int swap;
    public int peakRss;

    public ProcessEntry(AppInfo4 app, double cpuPercent, int threads, List<ProcessStat> processes, int rss, int pss,
                        int importance, int oomAdj, long startTicks, long cpuTicks, int nice, int majorFaults,
                        MemoryBreakdown heap) {
        this.app = app;
        // Each alias gets the same reference or value as its primary field, so reading either name
        // gives the same result. Only the primary names are constructor parameters.
        this.info = app;
        this.record = app;
        this.cpuPercent = cpuPercent;
        this.cpu = cpuPercent;
        this.threads = threads;
        this.processes = processes;
        this.stats = processes;
        this.rss = rss;
        this.pss = pss;
        this.memory = pss;
        this.importance = importance;
        this.oomAdj = oomAdj;
        this.startTicks = startTicks;
        this.cpuTicks = cpuTicks;
        this.nice = nice;
        this.majorFaults = majorFaults;
        this.heap = heap;
    }
}
