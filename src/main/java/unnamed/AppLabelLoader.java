/*
 * Builds the memory screen's per-process list on a worker thread and hands it to SizeRankTask. It
 * tries the Shizuku service first, then a root meminfo dump, then a plain process query. The first
 * source that succeeds returns early, and any exception from the first two falls through to the
 * last. parseMeminfo turns the dump text into PackageStat entries in megabytes.
 */
package unnamed;

import android.content.Context;

import flar2.appdashboard.shizuku.ShizukuProcessService;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads the memory usage list for the memory screen. Through the Shizuku service ("ps") the
 * per-process PSS comes from the service; as root ("pr") it is read from "dumpsys meminfo";
 * otherwise only the processes this app may see are listed. The ranked list goes through
 * SizeRankTask to the view model's live data.
 */
public final class AppLabelLoader implements Runnable {
    /** "  123,456K: com.example.app (pid 1234 / activities)" in the "Total PSS by process" block. */
    public static final Pattern PSS_LINE = Pattern.compile("^\\s*([\\d,]+)K: (\\S+) \\(pid");

    public final AppLabelViewModel viewModel;
    public final byte kind;

    public AppLabelLoader(AppLabelViewModel viewModel, byte kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public void run() {
        Context context = viewModel.getApplication();
        try {
            // When "ps" is on but the service is absent, control moves on to the root check rather
            // than to the fallback.
            if (FeatureFlags.getBoolean("ps") && PermissionChecker.getService(context) != null) {
                List<ProcessInfo> processes = PermissionChecker.getService(context).getProcessInfos();
                // Mode 0 is used for ProcessInfo lists, and mode 1 for the PackageStat list parsed
                // from the dump.
                new SizeRankTask(viewModel, processes, (byte) 0).run();
                return;
            }
            if (FeatureFlags.getBoolean("pr")) {
                List<String> lines = ShellJob.create(true, "dumpsys meminfo").exec().getOut();
                new SizeRankTask(viewModel, parseMeminfo(lines), (byte) 1).run();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without Shizuku or root, ActivityManager only reports this app's own processes.
        new SizeRankTask(viewModel, new ShizukuProcessService(context).getProcessInfos(), (byte) 0).run();
    }

    /** The "Total PSS by process" entries of a meminfo dump, in MB. */
    public static ArrayList<PackageStat> parseMeminfo(List<String> lines) {
        ArrayList<PackageStat> stats = new ArrayList<>();
        boolean inBlock = false;
        for (String line : lines) {
            if (line.startsWith("Total PSS by process")) {
                inBlock = true;
                continue;
            }
            // Lines before the header are skipped, and the first blank line after it ends the
            // block.
            if (!inBlock) {
                continue;
            }
            if (line.trim().isEmpty()) {
                break;
            }
            Matcher m = PSS_LINE.matcher(line);
            if (m.find()) {
                // Commas are digit group separators: "123,456K" gives 123456 KB, and 123456 / 1024
                // truncates to 120 MB; lines inside the block that do not match are skipped.
                int kb = Integer.parseInt(m.group(1).replace(",", ""));
                stats.add(new PackageStat(kb / 1024, m.group(2)));
            }
        }
        return stats;
    }
}
