/*
 * Carries one package's running-service summary to the services page; every field is set once by
 * the constructor, and the services list is kept as passed, not copied.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The running services of one package for the task manager's services page: package, uid,
 * number of services, how many run in the foreground, summed PSS (KB) of their processes, the
 * earliest start time (0 unknown) and the services themselves.
 */
public final class ServiceGroup {
    public final String packageName;
    public final int uid;
    public final int count;
    public final int foregroundCount;
    public final int pss;
    public final long activeSince;
    public final ArrayList services;

    public ServiceGroup(String packageName, int uid, int count, int foregroundCount, int pss, long activeSince, ArrayList services) {
        this.packageName = packageName;
        this.uid = uid;
        this.count = count;
        this.foregroundCount = foregroundCount;
        this.pss = pss;
        this.activeSince = activeSince;
        this.services = services;
    }
}
