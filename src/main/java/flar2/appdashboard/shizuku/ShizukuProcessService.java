/*
 * Answers binder calls from the app: onTransact checks the interface token, reads the arguments
 * each transaction code expects, calls the matching method and writes its result into the reply.
 * Install and uninstall requests become pm shell commands run through ShellJob. Process and
 * service queries combine ActivityManager snapshots with values parsed from /proc/<pid> files by
 * the static readers at the end. The only shared state is the Context given to the constructor,
 * which the ActivityManager and PackageManager lookups need; several methods return empty results
 * when it is null. Installs must run create, write and commit in that order against one session
 * id.
 */
package flar2.appdashboard.shizuku;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Debug;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.system.Os;
import android.system.OsConstants;
import android.util.SparseIntArray;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import unnamed.CacheEntryParcel;
import unnamed.CloseTrackingInputStream;
import unnamed.ComparatorByType;
import unnamed.FeatureFlags;
import unnamed.IShizukuService;
import unnamed.ProcessInfo;
import unnamed.ProcessMemoryInfo;
import unnamed.ShellJob;
import unnamed.ShellTask;
import unnamed.SnapshotInfo;

/**
 * Binder served from the Shizuku user-service process. Reads /proc and ActivityManager data
 * and runs {@code pm} commands with the privileges of that process.
 */
public class ShizukuProcessService extends Binder implements IShizukuService {

    /**
     * Assigned 0 in the static initializer below.
     */
    public static final int DEFAULT_VALUE;
    // Read by other classes only to make sure this class is loaded.
    public static final int state = 0;
    public static final int initMarker = 0;

    static {
        DEFAULT_VALUE = 0;
    }

    private final Context context;

    /**
     * The context must stay non-null for getProcessInfos, which calls ActivityManager without a
     * null check.
     */
    public ShizukuProcessService(Context context) {
        this.context = context;
        // Registers this object as the local implementation for the descriptor, so an in-process
        // queryLocalInterface with that descriptor gets this object back.
        attachInterface(this, "flar2.appdashboard.shizuku.IShizukuAidlInterface");
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        String descriptor = "flar2.appdashboard.shizuku.IShizukuAidlInterface";

        // Only codes in the range from FIRST_CALL_TRANSACTION up to 16777215 must carry the
        // interface token; other codes, such as the two handled next, skip the check.
        if (code >= FIRST_CALL_TRANSACTION && code <= 16777215) {
            data.enforceInterface(descriptor);
        }

        // Replies with the descriptor string and nothing else, with no exception header.
        if (code == 1598968902) {
            reply.writeString(descriptor);
            return true;
        } else if (code == 16777115) {
            // Ends the service process, like case 2; the reply lines after exit are not reached.
            System.exit(0);
            reply.writeNoException();
            return true;
        }

        switch (code) {
            case 2:
                System.exit(0);
                reply.writeNoException();
                return true;

            case 3: {
                String command = data.readString();
                long timeout = data.readLong();
                String result = runCommand(command, timeout);
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }

            case 4: {
                // A leading int of 0 means the client sent no descriptor, so pfd is null;
                // installPackage and installApkFromZip both dereference it, so clients must always
                // send one.
                android.os.ParcelFileDescriptor pfd = data.readInt() != 0 ? android.os.ParcelFileDescriptor.CREATOR.createFromParcel(data) : null;
                String options = data.readString();
                String result = installPackage(pfd, options);
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }

            case 5: {
                android.os.ParcelFileDescriptor pfd = data.readInt() != 0 ? android.os.ParcelFileDescriptor.CREATOR.createFromParcel(data) : null;
                String options = data.readString();
                String result = installApkFromZip(pfd, options);
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }

            case 6: {
                java.util.ArrayList<ProcessInfo> result = getProcessInfos();
                reply.writeNoException();
                reply.writeTypedList(result);
                return true;

            }
            case 7: {
                String pkgName = data.readString();
                // The package name comes first on the wire, but uninstallPackage takes the flags
                // first.
                int flagsU = data.readInt();
                uninstallPackage(flagsU, pkgName);
                reply.writeNoException();
                return true;
            }

            case 8: {
                String ieName = data.readString();
                // Both ints are read and dropped only to consume what the client wrote.
                data.readInt();
                data.readInt();
                installExisting(ieName);
                reply.writeNoException();
                return true;
            }

            case 9: {
                // Passed on as the sampling interval in milliseconds, clamped by getCpuHogs.
                int sink = data.readInt();
                java.util.List<CacheEntryParcel> result = getCpuHogs(sink);
                reply.writeNoException();
                reply.writeTypedList(result);
                return true;

            }
            case 10: {
                int uid = data.readInt();
                java.util.List<String> result = getServiceClassNames(uid);
                reply.writeNoException();
                reply.writeStringList(result);
                return true;
            }
            case 11: {
                java.util.List<SnapshotInfo> rs = getRunningServices();
                reply.writeNoException();
                reply.writeTypedList(rs);
                return true;
            }
            case 12: {
                String rPath = data.readString();
                int cap = data.readInt();
                // Only paths under /proc/ are read; anything else yields an empty string.
                String content = "";
                if (rPath != null && rPath.startsWith("/proc/")) {
                    // A cap of zero, negative or at least 262144 falls back to 262144; a cap of
                    // 1000 reads at most 1000 bytes. The builder starts at no more than 8192
                    // characters and grows as needed.
                    int limit = (cap <= 0 || cap >= 262144) ? 262144 : cap;
                    StringBuilder sb = new StringBuilder(Math.min(limit, 8192));
                    try {
                        try (java.io.BufferedInputStream in =
                                 new java.io.BufferedInputStream(new java.io.FileInputStream(rPath))) {
                            byte[] buf = new byte[4096];
                            int remaining = limit;
                            while (remaining > 0) {
                                // Each read asks for no more than is left under the limit, so the
                                // total never passes it even when the file is longer.
                                int n = in.read(buf, 0, Math.min(buf.length, remaining));
                                if (n <= 0) break;
                                // Each chunk is decoded on its own with the default charset.
                                sb.append(new String(buf, 0, n));
                                remaining -= n;
                            }
                        }
                        content = sb.toString();
                    } catch (Throwable t) {
                        content = "";
                    }
                }
                reply.writeNoException();
                reply.writeString(content);
                return true;
            }
            case 13: {
                int[] pids = data.createIntArray();
                java.util.List<ProcessMemoryInfo> result = getProcessMemoryInfos(pids);
                reply.writeNoException();
                reply.writeTypedList(result);
                return true;
            }
            case 14: {
                // Pairs of uid and the importance of that uid's most important process.
                int[] pairs = getImportanceByUid();
                reply.writeNoException();
                reply.writeIntArray(pairs);
                return true;
            }
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }

    // ============================================================
    // Exposed functions
    // ============================================================

    @Override
    public final String runCommand(String command, long timeout) {
        // Two threads are created per call; the ShellTask also receives the executor.
        ExecutorService executorService = Executors.newFixedThreadPool(2);
        // A one-slot holder shared with the ShellTask, so this thread can reach the child process
        // if the task has stored it there.
        Process[] processHolder = new Process[1];
        Future<?> future = executorService.submit(new ShellTask(command, processHolder, executorService));
        String result;
        try {
            // The timeout is in seconds; a timeout of 5 waits up to five seconds for the task's
            // String result.
            result = (String) future.get(timeout, TimeUnit.SECONDS);
        } catch (TimeoutException e) {
            // Destroys the child process, if one was stored, so a hung command does not outlive
            // the call.
            Process p = processHolder[0];
            if (p != null) {
                try {
                    p.destroy();
                } catch (Exception ignored) {
                }
            }
            result = "Error: Command timed out";
        } catch (InterruptedException | ExecutionException e) {
            // For an ExecutionException the message is that of the wrapper, which often includes
            // the cause's class and message.
            result = "Error: " + e.getMessage();
        } finally {
            // Cancel the task and stop the worker executor on every path.
            future.cancel(true);
            executorService.shutdownNow();
        }
        return result;
    }

    // Wraps s in single quotes for the shell, escaping embedded single quotes.
    public static String shellQuote(String s) {
        // For it's the result is 'it'\''s': close the quote, emit an escaped quote, reopen. Every
        // caller in this class quotes package names and entry names this way before putting them
        // in a pm command.
        return "'" + s.replace("'", "'\\''") + "'";
    }

    // Installs every .apk entry of the zip as one split session. A first pass collects the
    // size of each APK entry, reading through entries whose size is not stored.
    @Override
    public final String installApkFromZip(android.os.ParcelFileDescriptor pfd, String options) {
        // Insertion order follows the zip; a repeated entry name keeps only the last size seen, so
        // it is written once.
        java.util.Map<String, Long> declaredSize = new java.util.LinkedHashMap<>();
        try {
            // The descriptor may have been read before, so it is rewound before the first pass.
            Os.lseek(pfd.getFileDescriptor(), 0, OsConstants.SEEK_SET);
            ZipInputStream pre = new ZipInputStream(new BufferedInputStream(new FileInputStream(pfd.getFileDescriptor())));
            ZipEntry e;
            byte[] skipBuf = new byte[8192];
            while ((e = pre.getNextEntry()) != null) {
                if (e.isDirectory()) continue;
                String name = e.getName();
                if (!name.toLowerCase().endsWith(".apk")) continue;
                long s = e.getSize();
                // A negative size means the local header did not record it; the entry is read to
                // its end and the byte count becomes the size. pm install-write -S needs the exact
                // byte count that will be streamed.
                if (s < 0) {
                    long total = 0;
                    int n;
                    while ((n = pre.read(skipBuf)) > 0) total += n;
                    s = total;
                }
                declaredSize.put(name, s);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "Failed: unknown error";
        }
        // A zip with no .apk entries fails before any session is created.
        if (declaredSize.isEmpty()) return "Failed: unknown error";

        java.util.List<String> sortedEntries = new java.util.ArrayList<>(declaredSize.keySet());
        // The session is written in the order this comparator gives, not in zip order.
        sortedEntries.sort(new ComparatorByType((byte) 20));
        ShellJob createJob = ShellJob.create(false, "pm install-create " + options + " " + shellQuote("flar2.appdashboard"));

        java.util.List<String> outLines = createJob.exec().getOut();
        boolean f = false;

        for (String line : outLines) {
            if (line.contains("FAILED")) {
                f = true;
                break;
            }
        }
        if (f) return "Failed: unknown error";
        // Keeps every digit of the first output line, so a line whose only digits are 123 yields
        // 123. A create that prints no output throws here.
        String sessionId = outLines.get(0).replaceAll("[^0-9]", "");

        for (String apkType : sortedEntries) {
            try {
                // Rewind the descriptor and walk the zip again up to the wanted entry.
                Os.lseek(pfd.getFileDescriptor(), 0, OsConstants.SEEK_SET);
                ZipInputStream zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(pfd.getFileDescriptor())));
                boolean found = false;
                ZipEntry e;
                while ((e = zin.getNextEntry()) != null) {
                    if (e.getName().equals(apkType)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    // The session is abandoned on every failure after creation so it is not left
                    // open.
                    ShellJob.create(false, "pm install-abandon " + sessionId).exec();
                    return "Failed: unknown error";
                }
                // The entry stream is wrapped before being handed to the write job.
                CloseTrackingInputStream closeGuard = new CloseTrackingInputStream(zin, (byte) 2);
                // The entry name becomes the split name in the session, and the size comes from
                // the first pass so it matches the bytes read from this entry.
                String pmWrite = "pm install-write -S " + declaredSize.get(apkType) + " " + sessionId + " " + shellQuote(apkType);
                ShellJob writeJob = ShellJob.create(false, pmWrite);

                writeJob.add(closeGuard);

                java.util.List<String> writeResult = writeJob.exec().getOut();

                boolean writeFailed = false;
                for (String line : writeResult) {
                    if (line.contains("FAILED")) {
                        writeFailed = true;
                        break;
                    }
                }
                if (writeFailed) {
                    ShellJob.create(false, "pm install-abandon " + sessionId).exec();
                    return "Failed: unknown error";
                }
            } catch (Exception e) {
                e.printStackTrace();
                ShellJob.create(false, "pm install-abandon " + sessionId).exec();
                return "Failed: unknown error";
            }
        }

        String commitCmd = "pm install-commit " + sessionId;
        ShellJob commitJob = ShellJob.create(false, commitCmd);

        java.util.List<String> commitLines = commitJob.exec().getOut();

        // The first output line of the commit is the result.
        for (String line : commitLines) {
            // Only the first line of the commit output is returned; no output gives the failure
            // string.
            return line;
        }
        return "Failed: unknown error";
    }

    @Override
    public final String installPackage(android.os.ParcelFileDescriptor pfd, String options) {
        // Same session steps as installApkFromZip for one APK; options is added as given.
        ShellJob createJob = ShellJob.create(false, "pm install-create " + options + " " + shellQuote("flar2.appdashboard"));

        java.util.List<String> outLines = createJob.exec().getOut();

        boolean f = false;
        for (String line : outLines) {
            if (line.contains("FAILED")) {
                f = true;
                break;
            }
        }
        if (f) return "Failed: unknown error";

        java.util.regex.Pattern pat = java.util.regex.Pattern.compile("[^0-9]");
        java.util.regex.Matcher mat = pat.matcher(outLines.get(0));
        // Keeps only the digits of the first line of the create output as the session id.
        String uuid = mat.replaceAll("");
        // The stated size of the descriptor is sent as the -S byte count for the whole stream.
        String size = String.valueOf(pfd.getStatSize());
        java.io.InputStream in = new java.io.FileInputStream(pfd.getFileDescriptor());
        // The single APK is written under the split name package.
        String pmWrite = "pm install-write -S " + size + " " + uuid + " " + "package";
        ShellJob writeJob = ShellJob.create(false, pmWrite);

        writeJob.add(in);

        java.util.List<String> writeResult = writeJob.exec().getOut();

        try {
            // The descriptor is closed once the write job has finished, whether or not the write
            // failed.
            pfd.close();
        } catch (IOException ignored) {
        }

        boolean writeFailed = false;
        for (String line : writeResult) {
            if (line.contains("FAILED")) {
                writeFailed = true;
                break;
            }
        }
        if (writeFailed) return "Failed: unknown error";

        // Unlike installApkFromZip, a failed write here returns without abandoning the session.
        ShellJob commitJob = ShellJob.create(false, "pm install-commit " + uuid);

        java.util.List<String> commitLines = commitJob.exec().getOut();

        for (String line : commitLines) {
            return line;
        }
        return "Failed: unknown error";
    }

    @Override
    public final ArrayList<ProcessInfo> getProcessInfos() {
        ArrayList<ProcessInfo> processInfos = new ArrayList<>();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getProcessMemoryInfo returns one entry per pid in the same order, so index i in memInfo,
        // pids and runningProcesses refers to one process.
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();

        int[] pids = new int[runningProcesses.size()];
        for (int i = 0; i < runningProcesses.size(); i++) {
            pids[i] = runningProcesses.get(i).pid;
        }

        android.os.Debug.MemoryInfo[] memInfo = activityManager.getProcessMemoryInfo(pids);
        for (int i = 0; i < memInfo.length; i++) {

            int curPid = pids[i];
            String name = runningProcesses.get(i).processName;

            // Total PSS is in KB; integer division gives MB, so 153600 KB gives 150 and anything
            // under 1024 KB gives 0.
            int pss = memInfo[i].getTotalPss() / 1024;
            ProcessInfo pi = new ProcessInfo();
            pi.pid = curPid;
            pi.processName = name;
            pi.pssMb = pss;
            processInfos.add(pi);
        }
        // Sorted with the comparator built from type 21.
        Collections.sort(processInfos, new ComparatorByType((byte) 21));
        return processInfos;
    }


    @Override
    public final void uninstallPackage(int flags, String packageName) {

        // Flag 4 keeps the data and uninstalls for user 0 only.
        if ((flags & 4) != 0) {
            // Without flag 4 the package and its data are removed for all users.
            String command = "pm uninstall -k --user 0 " + shellQuote(packageName);
            ShellJob.create(false, command).exec();

        } else {
            String command = "pm uninstall " + shellQuote(packageName);
            ShellJob.create(false, command).exec();
        }
    }

    @Override
    public final void installExisting(String packageName) {
        // Makes a package that is already on the device available again through cmd package
        // install-existing.
        ShellJob.create(false, "cmd package install-existing " + shellQuote(packageName)).exec();
    }

    // Samples total and per-process CPU time twice, budgetMs apart, and reports each process's
    // share of the interval. Any failure while building the rows drops the whole sample.
    @Override
    public final List<CacheEntryParcel> getCpuHogs(int budgetMs) {
        if (context == null) return Collections.emptyList();
        // Clamps the interval to 80 to 500 ms, so 30 becomes 80 and 1000 becomes 500.
        if (budgetMs < 80) budgetMs = 80;
        if (budgetMs > 500) budgetMs = 500;
        try {
            // Whole-system and per-process times are both sampled before and after the sleep, so
            // their deltas cover the same interval. An interrupted sleep just shortens it.
            long[] cpu1 = getCpuTotalTime();
            HashMap<Integer, Long> proc1 = getProcessCpuTimes();

            try {
                Thread.sleep(budgetMs);
            } catch (InterruptedException ignored) {
            }

            long[] cpu2 = getCpuTotalTime();
            HashMap<Integer, Long> proc2 = getProcessCpuTimes();

            long totalDelta = cpu2[0] - cpu1[0];
            // If /proc/stat could not be read in either sample, both totals are 0 and an empty
            // list is returned.
            if (totalDelta <= 0) return new ArrayList<>();

            PackageManager pm = context.getPackageManager();
            ArrayList<CacheEntryParcel> hogs = new ArrayList<>(256);
            // Rows come only from pids in the second sample; processes that exited during the
            // interval drop out.
            for (Map.Entry<Integer, Long> entry : proc2.entrySet()) {
                int pid = entry.getKey();
                long t2 = entry.getValue();
                Long t1Obj = proc1.get(pid);
                // A pid missing from the first sample started or first used CPU during the
                // interval, so all its time counts.
                long t1 = t1Obj == null ? 0L : t1Obj;
                long procDelta = t2 - t1;
                // A negative delta means the pid was reused by a newer process with less
                // accumulated time, so it is skipped.
                if (procDelta < 0) continue;

                CacheEntryParcel dto = new CacheEntryParcel();
                dto.pid = pid;
                // getProcessUid returns -1 when the status file cannot be read, and that value is
                // then looked up as a uid.
                dto.uid = getProcessUid(pid);
                dto.name = getProcessCmdline(pid);
                // A failed lookup leaves the package name null.
                try {
                    String[] pkgs = pm.getPackagesForUid(dto.uid);
                    // Only the first of a shared uid's packages is kept.
                    dto.packageName = (pkgs != null && pkgs.length > 0) ? pkgs[0] : null;
                } catch (Throwable ignoreUid) {
                    dto.packageName = null;
                }
                // Share of all CPU time in the interval: 50 ticks of process time over 400 total
                // ticks gives 12.5.
                dto.cpuPercent = (float) (((double) procDelta / (double) totalDelta) * 100.0);
                dto.rss = getRssKb(pid);
                dto.pss = getPssKb(pid);
                int oomParsed;
                try (java.io.BufferedReader oomReader =
                         new java.io.BufferedReader(new java.io.FileReader("/proc/" + pid + "/oom_score_adj"), 128)) {
                    String ooms = oomReader.readLine();
                    // Integer.MIN_VALUE marks an unreadable or empty oom_score_adj.
                    oomParsed = (ooms == null) ? Integer.MIN_VALUE : Integer.parseInt(ooms.trim());
                } catch (Exception ignoreOom) {
                    oomParsed = Integer.MIN_VALUE;
                }
                dto.priority = oomParsed;
                dto.state = getProcessState(pid);
                // A thread count of 0 from a failed read is shown as 1.
                dto.threadCount = Math.max(1, getThreadCount(pid));
                dto.topApp = isTopApp(pid);
                // Indexes 0, 1 and 2 hold start time, major faults and user plus system time, as
                // getCpuTimes returns them.
                long[] times = getCpuTimes(pid);
                dto.startTime = times[0];
                dto.majorFaults = times[1];
                dto.userTime = times[2];
                dto.swap = getSwapKb(pid);
                dto.peakRss = getPeakMemoryKb(pid);
                hogs.add(dto);
            }
            // Sorted with the comparator built from type 22.
            Collections.sort(hogs, new ComparatorByType((byte) 22));
            return hogs;
        } catch (Throwable t) {
            return new ArrayList<>();
        }
    }

    /**
     * Class names of the running services owned by the given uid, with the package prefix
     * stripped where the class lives in its own package.
     */
    @Override
    public final List<String> getServiceClassNames(int uid) {
        if (context == null) return java.util.Collections.emptyList();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return java.util.Collections.emptyList();
        try {
            // Integer.MAX_VALUE asks for every running service at once.
            List<ActivityManager.RunningServiceInfo> all = am.getRunningServices(Integer.MAX_VALUE);
            if (all == null || all.isEmpty()) return java.util.Collections.emptyList();
            List<String> names = new ArrayList<>();
            for (ActivityManager.RunningServiceInfo rs : all) {
                if (rs == null || rs.service == null || rs.uid != uid) continue;

                String pkg = rs.service.getPackageName();
                String cls = rs.service.getClassName();
                if (cls == null) continue;

                // For package com.x, class com.x.svc.Sync becomes svc.Sync, while org.y.Z stays as
                // it is.
                if (pkg != null && cls.startsWith(pkg + ".")) cls = cls.substring(pkg.length() + 1);
                // Several running instances of one class appear once, in first-seen order.
                if (!names.contains(cls)) names.add(cls);
            }
            return names;
        } catch (Throwable t) {
            return java.util.Collections.emptyList();
        }
    }

    @Override
    public final List<SnapshotInfo> getRunningServices() {
        if (context == null) return Collections.emptyList();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return Collections.emptyList();
        try {
            List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
            if (services == null || services.isEmpty()) return Collections.emptyList();

            // Services with pid 0 or less are left out of the memory query, and several services
            // in one process share a single lookup.
            HashSet<Integer> pidSet = new HashSet<>();
            for (ActivityManager.RunningServiceInfo info : services) {
                if (info != null && info.pid > 0) {
                    pidSet.add(info.pid);
                }
            }
            int size = pidSet.size();
            int[] pids = new int[size];
            int index = 0;
            for (Integer pid : pidSet) {
                pids[index] = pid;
                index++;
            }

            // PSS per service process, in KB.
            HashMap<Integer, Integer> pssByPid = new HashMap<>();
            if (size > 0) {
                try {
                    // The results line up with pids in the set's iteration order, which is why the
                    // map is keyed through pids[i] and not by service.
                    Debug.MemoryInfo[] memInfos = am.getProcessMemoryInfo(pids);
                    if (memInfos != null) {
                        // The loop stops at the shorter of the two arrays, so a short result
                        // leaves later pids without a PSS entry.
                        for (int i = 0; i < memInfos.length && i < size; i++) {
                            Debug.MemoryInfo mi = memInfos[i];
                            pssByPid.put(pids[i], mi != null ? mi.getTotalPss() : 0);
                        }
                    }
                } catch (Throwable ignored) {
                }
            }

            ArrayList<SnapshotInfo> result = new ArrayList<>(services.size());
            for (ActivityManager.RunningServiceInfo info : services) {
                if (info == null) continue;
                ComponentName service = info.service;
                if (service == null) continue;

                SnapshotInfo snapshot = new SnapshotInfo();
                // The service fields are stored in SnapshotInfo slots with their own names: uid in
                // sourceType, pid in flags, package in title, class in path, process name in
                // mimeType, foreground in hidden, started in expanded, client count in count,
                // activeSince in lastModified, lastActivityTime in size, flags in rowIndex and
                // crashCount in columnIndex. Readers must use this mapping.
                snapshot.sourceType = info.uid;
                snapshot.flags = info.pid;
                snapshot.title = service.getPackageName();
                snapshot.path = info.service.getClassName();
                snapshot.mimeType = info.process;
                snapshot.hidden = info.foreground;
                snapshot.expanded = info.started;
                snapshot.count = info.clientCount;
                snapshot.lastModified = info.activeSince;
                snapshot.size = info.lastActivityTime;
                snapshot.rowIndex = info.flags;
                snapshot.columnIndex = info.crashCount;
                Integer pss = pssByPid.get(info.pid);
                // PSS in KB; 0 when the pid had no lookup or it failed.
                snapshot.depth = pss != null ? pss : 0;
                result.add(snapshot);
            }
            return result;
        } catch (Throwable t) {
            return Collections.emptyList();
        }
    }

    @Override
    public final List<ProcessMemoryInfo> getProcessMemoryInfos(int[] pids) {
        // A null or empty array gives an empty list; otherwise there is one result per requested
        // pid, in request order.
        if (pids == null || pids.length == 0) return Collections.emptyList();
        ArrayList<ProcessMemoryInfo> result = new ArrayList<>(pids.length);
        ActivityManager am = context != null ? (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE) : null;
        if (am == null) {
            // Without ActivityManager only the pids are reported.
            for (int pid : pids) {
                ProcessMemoryInfo info = new ProcessMemoryInfo();
                info.pid = pid;
                result.add(info);
            }
            return result;
        }
        Debug.MemoryInfo[] memInfos = null;
        try {
            // A failed lookup leaves memInfos null, so every row keeps only its pid.
            memInfos = am.getProcessMemoryInfo(pids);
        } catch (Throwable ignored) {
        }
        for (int i = 0; i < pids.length; i++) {
            ProcessMemoryInfo info = new ProcessMemoryInfo();
            info.pid = pids[i];
            Debug.MemoryInfo mi = (memInfos != null && i < memInfos.length) ? memInfos[i] : null;
            if (mi != null) {
                info.totalPss = mi.getTotalPss();
                // Each summary value is a KB figure parsed by getMemoryStat, and 0 where the stat
                // is missing.
                info.totalSwap = getMemoryStat(mi, "summary.total-swap");
                info.javaHeap = getMemoryStat(mi, "summary.java-heap");
                info.nativeHeap = getMemoryStat(mi, "summary.native-heap");
                info.code = getMemoryStat(mi, "summary.code");
                info.stack = getMemoryStat(mi, "summary.stack");
                info.graphics = getMemoryStat(mi, "summary.graphics");
                info.privateOther = getMemoryStat(mi, "summary.private-other");
                info.system = getMemoryStat(mi, "summary.system");
            }
            result.add(info);
        }
        return result;
    }

    @Override
    public final int[] getImportanceByUid() {
        if (context == null) return new int[0];
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return new int[0];
        try {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes == null || processes.isEmpty()) return new int[0];

            // Lowest importance value (most important) per uid.
            SparseIntArray best = new SparseIntArray();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info == null) continue;
                // Uids not yet seen read as Integer.MAX_VALUE, so their first process always sets
                // the value.
                int current = best.get(info.uid, Integer.MAX_VALUE);
                int importance = info.importance;
                if (importance < current) {
                    best.put(info.uid, importance);
                }
            }

            // The result is flat: a uid with processes of importance 300 and 100 appears as uid
            // followed by 100, and the array length is twice the number of distinct uids.
            int[] pairs = new int[best.size() * 2];
            int i = 0;
            int j = 0;
            while (i < best.size()) {
                pairs[j] = best.keyAt(i);
                pairs[j + 1] = best.valueAt(i);
                i++;
                j += 2;
            }
            return pairs;
        } catch (Throwable t) {
            return new int[0];
        }
    }

    // ============================================================
    // /proc readers
    // ============================================================

    // Command line of a process, falling back to the command name in /proc/<pid>/stat.
    public static String getProcessCmdline(int pid) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"), 256)) {
            String line = reader.readLine();
            if (line != null && !line.isEmpty()) {
                // Arguments are NUL-separated, so the NULs become spaces. Kernel threads have an
                // empty cmdline and fall through to the stat name.
                return line.replace('\0', ' ').trim();
            }
        } catch (Exception ignored) {
        }
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/stat"), 256)) {
            String line = reader.readLine();
            if (line != null) {
                // The name sits between the first '(' and the last ')', since the name itself may
                // contain parentheses or spaces.
                int open = line.indexOf('(');
                int close = line.lastIndexOf(')');
                if (open >= 0 && close > open) {
                    return line.substring(open + 1, close);
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    // Sum of all fields of the aggregate "cpu" line of /proc/stat.
    public static long[] getCpuTotalTime() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"), 4096)) {
            String line = reader.readLine();
            if (line != null && line.startsWith("cpu")) {
                // Only the first line is read, so a line such as cpu 100 20 300 gives 420. A
                // number that does not parse returns {0}.
                String[] fields = line.trim().split("\\s+");
                long total = 0L;
                for (int i = 1; i < fields.length; i++) {
                    total += Long.parseLong(fields[i]);
                }
                // A one-element array holding the total.
                return new long[]{total};
            }
            return new long[]{0L};
        } catch (Exception e) {
            return new long[]{0L};
        }
    }

    // utime + stime + cutime + cstime of every process under /proc that has used CPU time.
    public static HashMap<Integer, Long> getProcessCpuTimes() {
        HashMap<Integer, Long> times = new HashMap<>(256);
        File[] files = new File("/proc/").listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                boolean digitsOnly = true;
                // Only all-digit directory names under /proc are processes; names such as self or
                // stat are skipped.
                for (int i = 0; i < name.length(); i++) {
                    char c = name.charAt(i);
                    if (c < '0' || c > '9') {
                        digitsOnly = false;
                        break;
                    }
                }
                if (!digitsOnly) continue;

                int pid;
                try {
                    pid = Integer.parseInt(name);
                } catch (NumberFormatException e) {
                    continue;
                }
                long total = 0L;
                try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/stat"), 1024)) {
                    String line = reader.readLine();
                    if (line != null) {
                        // Fields after the last ')' start at the state field, so indexes 11 to 14
                        // are utime, stime, cutime and cstime.
                        String[] fields = line.substring(line.lastIndexOf(')') + 2).split("\\s+");
                        total = parseField(fields, 11) + parseField(fields, 12) + parseField(fields, 13) + parseField(fields, 14);
                    }
                } catch (Exception ignored) {
                    total = 0L;
                }
                // Processes with zero time, or whose stat could not be read, are left out of the
                // map.
                if (total > 0L) {
                    times.put(pid, total);
                }
            }
        }
        return times;
    }

    // State letter from /proc/<pid>/stat; 'S' when unknown or unreadable.
    public static int getProcessState(int pid) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/stat"), 256)) {
            String line = reader.readLine();
            if (line == null) return 'S';
            int index = line.lastIndexOf(')');
            if (index < 0) return 'S';
            // The state letter follows the closing ')' and one space.
            index += 2;
            if (index >= line.length()) return 'S';
            char state = line.charAt(index);
            switch (state) {
                case 'D':
                case 'I':
                case 'Z':
                case 'R':
                case 'S':
                case 'T':
                    return state;
                default:
                    return 'S';
            }
        } catch (Exception ignored) {
        }
        return 'S';
    }

    public static int getThreadCount(int pid) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/status"), 512)) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Threads:")) {
                    // The count is the second whitespace-separated token of the Threads: line; 0
                    // when the line is missing or the file cannot be read.
                    return Integer.parseInt(line.split("\\s+")[1]);
                }
            }
        } catch (Exception ignored) {
        }
        return 0;
    }

    public static boolean isTopApp(int pid) {
        try {
            boolean found = false;
            try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/cgroup"), 512)) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // True when any cgroup line ends in /top-app.
                    if (line.endsWith("/top-app")) {
                        found = true;
                        break;
                    }
                }
            }
            return found;
        } catch (Exception ignored) {
        }
        return false;
    }

    // Field at index of a split stat line, 0 when missing or not a number.
    public static long parseField(String[] fields, int index) {
        if (index >= 0 && index < fields.length) {
            try {
                return Long.parseLong(fields[index]);
            } catch (Exception e) {
                return 0L;
            }
        }
        return 0L;
    }

    public static int getPeakMemoryKb(int pid) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/status"), 1024)) {
            String line;
            while ((line = reader.readLine()) != null) {
                // VmHWM is the peak resident size, in the KB unit that status reports; 0 when
                // absent.
                if (line.startsWith("VmHWM:")) {
                    String[] parts = line.split("\\s+");
                    if (parts.length >= 2) {
                        return Integer.parseInt(parts[1]);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return 0;
    }

    public static int getPssKb(int pid) {
        // The first Pss: line of smaps_rollup holds the process total in KB; 0 when the file is
        // missing or unreadable.
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/smaps_rollup"), 4096)) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Pss:")) {
                    return Integer.parseInt(line.split("\\s+")[1]);
                }
            }
        } catch (Exception ignored) {
        }
        return 0;
    }

    // Resident set size from /proc/<pid>/stat, converted from 4 KB pages to KB.
    public static int getRssKb(int pid) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/stat"), 1024)) {
            String line = reader.readLine();
            if (line == null) {
                return 0;
            }
            // Index 21 after the closing ')' is the rss page count; 1000 pages give 4000 KB,
            // capped at Integer.MAX_VALUE.
            long pages = parseField(line.substring(line.lastIndexOf(')') + 2).split("\\s+"), 21);
            return (int) Math.min(2147483647L, (pages < 0L ? 0L : pages) * 4L);
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getMemoryStat(Debug.MemoryInfo info, String name) {
        try {
            // Any failure to read or parse the stat gives 0.
            String value = info.getMemoryStat(name);
            if (value != null && !value.isEmpty()) {
                return Integer.parseInt(value);
            }
        } catch (Throwable ignored) {
        }
        return 0;
    }

    // {start time, major faults, utime + stime} from /proc/<pid>/stat.
    public static long[] getCpuTimes(int pid) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/stat"), 1024)) {
            String line = reader.readLine();
            if (line == null) {
                return new long[]{0L, 0L, 0L};
            }
            int close = line.lastIndexOf(')');
            if (close >= 0) {
                int start = close + 2;
                if (start < line.length()) {
                    // Indexes count from the state field: 9 is major faults, 11 and 12 are utime
                    // and stime, 19 is the start time in clock ticks since boot.
                    String[] fields = line.substring(start).split("\\s+");
                    long majorFaults = parseField(fields, 9);
                    long userTime = parseField(fields, 11);
                    long systemTime = parseField(fields, 12);
                    return new long[]{parseField(fields, 19), majorFaults, userTime + systemTime};
                }
            }
            return new long[]{0L, 0L, 0L};
        } catch (Exception e) {
            return new long[]{0L, 0L, 0L};
        }
    }

    public static int getSwapKb(int pid) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/status"), 1024)) {
            String line;
            while ((line = reader.readLine()) != null) {
                // VmSwap is in KB; processes without that line report 0.
                if (line.startsWith("VmSwap:")) {
                    String[] parts = line.split("\\s+");
                    if (parts.length >= 2) {
                        return Integer.parseInt(parts[1]);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return 0;
    }

    public static int getProcessUid(int pid) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/status"), 512)) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Uid:")) {
                    // The first number after Uid: is the real uid; -1 means it could not be read.
                    return Integer.parseInt(line.split("\\s+")[1]);
                }
            }
        } catch (Exception ignored) {
        }
        return -1;
    }
}
