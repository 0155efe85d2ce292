/*
 * Binder registered under the IRootAidlInterface descriptor that reports running app processes
 * with their memory use. getProcesses pairs each process from getRunningAppProcesses with its
 * memory info by array index, converts total PSS to whole megabytes, and sorts the list with
 * ComparatorByType kind 9.
 */
package unnamed;

import android.content.Context;

import android.app.ActivityManager;
import android.os.Debug;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RootProcessStub extends Binder2 {
    public final Context owner;

    public RootProcessStub(Context serviceContext) {
        super();
        this.owner = serviceContext;
        attachInterface(this, "flar2.appdashboard.root.IRootAidlInterface");
    }

    @Override
    public final ArrayList getProcesses() {
        ArrayList arrayList = new ArrayList();
        Context serviceContext = this.owner;
        ActivityManager activityManager = (ActivityManager) serviceContext.getApplicationContext().getSystemService("activity");
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        int[] iArr = new int[runningAppProcesses.size()];
        for (int i = 0; i < runningAppProcesses.size(); i++) {
            iArr[i] = runningAppProcesses.get(i).pid;
        }
        Debug.MemoryInfo[] processMemoryInfo = activityManager.getProcessMemoryInfo(iArr);
        for (int i2 = 0; i2 < processMemoryInfo.length; i2++) {
            int i3 = iArr[i2];
            String str = runningAppProcesses.get(i2).processName;
            // getTotalPss is in kilobytes, and integer division truncates. So 1,500 KB becomes 1
            // MB, and anything under 1,024 KB becomes 0.
            int totalPss = processMemoryInfo[i2].getTotalPss() / 1024;
            ProcessInfo processInfo = new ProcessInfo();
            processInfo.pid = i3;
            processInfo.processName = str;
            processInfo.pssMb = totalPss;
            arrayList.add(processInfo);
        }
        Collections.sort(arrayList, new ComparatorByType((byte) 9));
        return arrayList;
    }
}
