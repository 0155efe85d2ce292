/*
 * Unchanging per-process row. The constructor copies cpu into cpuPercent and pss into memory, so
 * each alias always equals its source.
 */
package unnamed;

/**
 * One process of a task manager row: pid, name, state label, thread count, CPU share (percent of
 * the sample interval), resident memory and PSS in KB. cpuPercent and memory are the CPU share and
 * PSS under the names some screens use.
 */
public final class ProcessStat {
    public final int pid;
    public final String name;
    public final String state;
    public final int threads;
    public final double cpu;
    public final double cpuPercent;
    public final int rss;
    public final int pss;
    public final int memory;

    public ProcessStat(int pid, String name, String state, int threads, double cpu, int rss, int pss) {
        this.pid = pid;
        this.name = name;
        this.state = state;
        this.threads = threads;
        this.cpu = cpu;
        this.cpuPercent = cpu;
        this.rss = rss;
        this.pss = pss;
        this.memory = pss;
    }
}
