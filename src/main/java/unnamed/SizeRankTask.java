/*
 * Turns a list of per-app measurements into ScanResult entries for AppLabelViewModel and publishes
 * them through owner.repository. Kind 0 reads ProcessInfo items (pssMb and processName), while any
 * other kind reads PackageStat items (value and packageName); both resolve a label with
 * owner.getLabel. Every run replaces owner.appList, fills in a percent for each entry relative to
 * the largest one, and posts the list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class SizeRankTask implements Runnable {
    public final byte kind;
    public final AppLabelViewModel owner;
    public final List items;

    public SizeRankTask(AppLabelViewModel owner, List items, byte kind) {
        this.kind = kind;
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        // Shared loop index; only one branch runs, so it starts at zero for whichever is taken.
        int i = 0;
        List items = this.items;
        AppLabelViewModel owner = this.owner;
        switch (kind) {
            case 0:
                owner.appList = new ArrayList();
                for (ProcessInfo next : (List<ProcessInfo>) items) {
                    try {
                        // An item whose label lookup or construction throws is skipped silently;
                        // the PackageStat branch prints the stack trace instead.
                        owner.appList.add(new ScanResult(next.pssMb, next.processName, owner.getLabel(next.processName)));
                    } catch (Exception unused) {
                    }
                }
                // An empty list posts nothing, so observers keep whatever was last published.
                if (!owner.appList.isEmpty()) {
                    int max = ((ScanResult) owner.appList.stream().max(Comparator.comparing((java.util.function.Function) new ValueMapper((byte) 14))).get()).value;
                    ArrayList list = owner.appList;
                    int size = list.size();
                    // Scale each value to a percentage of the largest one
                    while (i < size) {
                        Object obj = list.get(i);
                        i++;
                        ScanResult result = (ScanResult) obj;
                        // Integer division truncates: with a largest value of 200, values 50, 130
                        // and 200 become 25, 65 and 100.
                        result.percent = (result.value * 100) / max;
                    }
                    owner.repository.postValue(owner.appList);
                    return;
                }
                return;
            default:
                owner.appList = new ArrayList();
                for (PackageStat next2 : (List<PackageStat>) items) {
                    try {
                        owner.appList.add(new ScanResult(next2.value, next2.packageName, owner.getLabel(next2.packageName)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (!owner.appList.isEmpty()) {
                    // The divisor is the value of the entry ranked largest by the comparator built
                    // from ValueMapper kind 15.
                    int max2 = ((ScanResult) owner.appList.stream().max(Comparator.comparing((java.util.function.Function) new ValueMapper((byte) 15))).get()).value;
                    ArrayList list2 = owner.appList;
                    int size2 = list2.size();
                    while (i < size2) {
                        Object obj2 = list2.get(i);
                        i++;
                        ScanResult result2 = (ScanResult) obj2;
                        result2.percent = (result2.value * 100) / max2;
                    }
                    owner.repository.postValue(owner.appList);
                    return;
                }
                return;
        }
    }
}
